/*
 * Callbacks through which HomeFragPresenter delivers the news list call's raw Retrofit response,
 * or the error that ended it.
 */
package com.belrotia.indiantv.ui.home.homeFrags.homeFrag;

import com.belrotia.indiantv.models.news.NewsUpdateResponse;

import java.util.List;

import retrofit2.Response;

public interface HomeFragMvpView {
    void onSuccess(Response<List<NewsUpdateResponse>> newsUpdateResponse);

    void onFailure(Throwable failureMessage);

}
