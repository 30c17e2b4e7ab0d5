/*
 * Robolectric tests for the utility layer. MySharedPreferences values written through one instance
 * are read back through a fresh one, including an object stored under a key, defaults, missing
 * keys and deletion. Custom text views pick font assets from string keys, and
 * UiHelper.hideKeyboard closes a soft keyboard shown for the focused field.
 */
package com.belrotia.indiantv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;
import com.belrotia.indiantv.ui.home.HomeActivity;
import com.belrotia.indiantv.utils.customviews.CustomEditText;
import com.belrotia.indiantv.utils.customviews.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the view has no typeface; otherwise returns the recorded family name,
     * which ends with the asset path.
     */
    private static String fontOf(android.widget.TextView view) {
        if (view.getTypeface() == null) {
            return null;
        }
        ShadowTypeface font = Shadow.extract(view.getTypeface());
        return font.getFontDescription().getFamilyName();
    }

    @Test
    public void preferencesRoundTripTypedValuesAndObjects() {
        MySharedPreferences preferences = new MySharedPreferences(context);
        preferences.putString("ACCESS_TOKEN", "abc");
        preferences.putInt("expires_in", 3600);
        preferences.putLong("firstTimeLoginTime", 1_700_000_000L);
        preferences.putBoolean("flag", true);
        NewsUpdateResponse entry = new NewsUpdateResponse();
        entry.setTitle("Cricket live");
        preferences.setObj("entry", entry);

        // A second instance on the same context proves the values live in the backing store, not
        // in the writer instance.
        MySharedPreferences reread = new MySharedPreferences(context);
        assertEquals("abc", reread.getString("ACCESS_TOKEN"));
        // The getters return boxed values, so the expected values are boxed to compare as objects.
        assertEquals(Integer.valueOf(3600), reread.getInt("expires_in"));
        assertEquals(Long.valueOf(1_700_000_000L), reread.getLong("firstTimeLoginTime"));
        assertTrue(reread.getBoolean("flag"));
        assertEquals("Cricket live", ((NewsUpdateResponse) reread.getObj("entry", NewsUpdateResponse.class)).getTitle());
        // A missing key yields the supplied default for strings and null for objects.
        assertEquals("fallback", reread.getString("missing", "fallback"));
        assertNull(reread.getObj("missing", NewsUpdateResponse.class));

        // Deleting one key leaves the others, such as ACCESS_TOKEN, until the whole store is
        // cleared.
        reread.deleteSingleKey("flag");
        assertFalse(reread.isExistKey("flag"));
        assertTrue(reread.isExistKey("ACCESS_TOKEN"));
        reread.deleteAllKeyFromPreference();
        assertFalse(reread.isExistKey("ACCESS_TOKEN"));
    }

    @Test
    public void fontKeysPickTheirAssets() {
        // The item_home_list root is a CustomTextView whose layout gives it Montserrat-Medium
        // before any key is set.
        CustomTextView cell = (CustomTextView) LayoutInflater.from(context)
                .inflate(R.layout.item_home_list, new FrameLayout(context), false);
        assertTrue(fontOf(cell).endsWith("fonts/Montserrat-Medium.ttf"));

        cell.setCustomFont(context, "graduate_regular");
        assertTrue(fontOf(cell).endsWith("fonts/Graduate-Regular.ttf"));
        CustomEditText field = new CustomEditText(context);
        field.setCustomFont(context, "gotham_bold");
        assertTrue(fontOf(field).endsWith("fonts/Gotham-Bold.ttf"));
        // An unknown key leaves the previously set Gotham-Bold typeface in place.
        field.setCustomFont(context, "no_such_font");
        assertTrue(fontOf(field).endsWith("fonts/Gotham-Bold.ttf"));
    }

    @Test
    public void hideKeyboardHidesTheFocusedViewsKeyboard() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CustomEditText field = new CustomEditText(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(field);
        field.requestFocus();
        // Set explicitly so the activity reports the field as its focused view under Robolectric.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        // Confirms the keyboard really is showing, so the final check proves that hideKeyboard
        // closed it.
        assertTrue(shadowOf(imm).isSoftInputVisible());

        UiHelper.hideKeyboard(activity);

        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
