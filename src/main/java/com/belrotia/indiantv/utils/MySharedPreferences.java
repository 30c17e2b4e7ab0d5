/*
 * Wraps one private SharedPreferences file, named by the SHAREDPREFERENCE constant, behind typed
 * getters and setters that take string keys. Every method reopens that file from the stored
 * Context before reading or writing, so the class caches no values and each call sees the current
 * contents. Writes go through commit, so they finish on the calling thread before the method
 * returns. Arbitrary objects are stored as JSON strings through Gson in setObj and read back by
 * getObj, which needs the caller to name the class to rebuild.
 */
package com.belrotia.indiantv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Set;

public class MySharedPreferences 
{
	private Context context;
    private SharedPreferences mSharedPreference;
    /**
     * Every method opens this same file name, so changing it leaves previously stored values
     * unreachable through this class.
     */
    private final String SHAREDPREFERENCE = "mSharedPreference";
    /**
     * Shared by setObj and getObj, so objects are written and read with the same Gson settings.
     */
    private Gson gson = new GsonBuilder().create();

    /**
     * Only keeps the context; no preferences file is opened until the first get or put call.
     */
    public MySharedPreferences(Context parentContext)
    {
        this.context = parentContext;
    }

    public void putString(String key, String value)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putString(key, value).commit();
    }

    /**
     * The boxed value is unboxed when passed to the editor, so a null Boolean here (and likewise
     * in putInt, putFloat and putLong) throws NullPointerException before anything is written.
     */
    public void putBoolean(String key, Boolean value)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, Integer value)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putInt(key, value).commit();
    }

    public void putFloat(String key, Float value)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putFloat(key, value).commit();
    }

    public void putLong(String key, Long value)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putLong(key, value).commit();
    }

    /**
     * The single-argument getters fall back to fixed defaults when the key is missing: null for
     * strings, false for booleans and zero for the numeric types.
     */
    public String getString(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getString(key, null);
    }

    public boolean getBoolean(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getBoolean(key, false);
    }

    public Integer getInt(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getInt(key, 0);
    }

    public Long getLong(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getLong(key, 0L);
    }

    public Float getFloat(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getFloat(key, 0.0f);
    }

    /**
     * @param key Enter the key
     * @param string Enter the default value
     * @return String
     */
    public String getString(String key, String string)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getString(key, string);
    }
    /**
     * @param key Enter the key
     * @param boolean1 Enter the default value
     * @return boolean
     */
    public boolean getBoolean(String key, boolean boolean1)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getBoolean(key, boolean1);
    }

    /**
     * The default is unboxed as an argument to getInt, so passing a null int1 throws
     * NullPointerException even when the key exists; getLong and getFloat below behave the same
     * way.
     */
    public Integer getInt(String key, Integer int1)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getInt(key, int1);
    }

    public Long getLong(String key, Long long1)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getLong(key, long1);
    }

    public Float getFloat(String key, Float float1)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        return mSharedPreference.getFloat(key, float1);
    }

    /**
     * @Method Use this method to remove all keys from the preferences.
     * Internally it uses sharedPreference.edit().clear().commit() to clear the items from the file
     */
    public void deleteAllKeyFromPreference()
    {
        context = this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().clear().commit();
    }
    /**
     * @Method Use this method to delete single key from preferences.
     * Internally it uses sharedPreference.edit().remove(key).commit().
     */
    public void deleteSingleKey(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().remove(key).commit();
    }
    /**
     * @Method Checks if the preference containsKey.
     */
    public boolean isExistKey(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        // Reports any stored value, so a key written by setObj with a null object still counts as
        // existing.
        if (mSharedPreference.contains(key))
        {
            return true;
        }
        return false;
    }

    public Set<String> getStringSet(String key)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        // Returns null when the key has never been stored.
        return mSharedPreference.getStringSet(key, null);
    }

    public void putStringSet(String key, Set<String> values)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);
        mSharedPreference.edit().putStringSet(key, values).commit();
    }

    public void setObj(String key, Object obj)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);

        // A null object is saved as an empty string instead of removing the key, so the key stays
        // present for isExistKey and getObj.
        if (obj == null)
        {
            mSharedPreference.edit().putString(key, "").commit();
            return;
        }
        // Gson writes the object's fields as JSON; for example, an object whose only field is name
        // set to "x" is stored as {"name":"x"}.
        String jsonString = gson.toJson(obj);
            mSharedPreference.edit().putString(key, jsonString).commit();

    }

    public Object getObj(String key, Class<?> classx)
    {
        context = context != null ? context : this.context;
        mSharedPreference = this.context.getSharedPreferences(SHAREDPREFERENCE, Context.MODE_PRIVATE);

        // A missing key returns null at once; an empty string saved by setObj(null) passes this
        // check and is handed to Gson.
        String obj = mSharedPreference.getString(key, null);
        if (obj == null)
            return null;
        // The result is typed as Object, so callers cast it to classx; classx should match the
        // class that was serialized under this key.
        return gson.fromJson(obj, classx);
    }
}
