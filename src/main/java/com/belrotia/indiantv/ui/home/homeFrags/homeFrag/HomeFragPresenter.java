/*
 * Requests the news update list for a category and a country code, and passes the raw Retrofit
 * response or the error to the HomeFragMvpView given to the constructor. The call runs on an io
 * thread, results arrive on the Android main thread, and the subscription is kept in the composite
 * inherited from BasePresenter. Judging the status code is left to the view.
 */
package com.belrotia.indiantv.ui.home.homeFrags.homeFrag;

import android.content.Context;

import com.belrotia.indiantv.baseactivities.base.BasePresenter;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class HomeFragPresenter extends BasePresenter {

    private HomeFragMvpView homeFragMvpView;

    public HomeFragPresenter(HomeFragMvpView homeFragMvpView, Context mContext) {
        super(mContext);
        this.homeFragMvpView = homeFragMvpView;
    }

    public void hitNewsUpdateList(String category, String countryCode) {
        mCompositeDisposable.add(apiInterface.getUpdateList(category, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(response), e -> handleError(e)));
    }

    private void handleResponse(Response<List<NewsUpdateResponse>> response) {
        homeFragMvpView.onSuccess(response);
    }

    private void handleError(Throwable error) {
        homeFragMvpView.onFailure(error);
    }

}
