/*
 * Callbacks through which HomePresenter passes the login call's raw Retrofit response, or its
 * error, to a view.
 */
package com.belrotia.indiantv.ui.home;

import com.belrotia.indiantv.models.logins.LoginResponseModel;

import retrofit2.Response;

public interface HomeMvpView {
    void onSuccess(Response<LoginResponseModel> loginResponseModel);
    void onFailure(Throwable failureMessage);
}
