/*
 * Base for presenters. From the given context, the constructor builds a fresh CompositeDisposable
 * for subscriptions, an API client, a prefs helper and a connection detector, all public for
 * subclasses.
 */
package com.belrotia.indiantv.baseactivities.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belrotia.indiantv.apis.ApiInterface;
import com.belrotia.indiantv.utils.ApiUtility;
import com.belrotia.indiantv.utils.ConnectionDetector;
import com.belrotia.indiantv.utils.MySharedPreferences;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter {
    @NonNull
    public CompositeDisposable mCompositeDisposable;
    public ApiInterface apiInterface;
    public MySharedPreferences mySharedPreferences;
    public ConnectionDetector mConnectionDetector;
    private  Context mcontext;


    public BasePresenter(Context context) {
        mcontext=context;
        mCompositeDisposable = new CompositeDisposable();
        // Each presenter creates its own ApiInterface proxy from the Retrofit returned by
        // ApiUtility.getInstance().
        apiInterface = ApiUtility.getInstance().getRetrofit().create(ApiInterface.class);
        mySharedPreferences = new MySharedPreferences(context);
        mConnectionDetector = new ConnectionDetector(context);
    }

    public Context getMcontext() {
        return mcontext;
    }

    public void setMcontext(Context mcontext) {
        this.mcontext = mcontext;
    }
}
