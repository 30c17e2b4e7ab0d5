/*
 * Sends a login request through the API interface inherited from BasePresenter and passes the
 * outcome to the HomeMvpView given to the constructor. The network call runs on an io thread, and
 * both outcomes are delivered on the Android main thread. The presenter does not check the HTTP
 * status, so every response reaches the view.
 */
package com.belrotia.indiantv.ui.home;

import android.content.Context;

import com.belrotia.indiantv.baseactivities.base.BasePresenter;
import com.belrotia.indiantv.models.logins.LoginRequestModel;
import com.belrotia.indiantv.models.logins.LoginResponseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class HomePresenter extends BasePresenter {

    private HomeMvpView loginMvpView;

    public HomePresenter(HomeMvpView loginMvpView, Context mContext) {
        super(mContext);
        this.loginMvpView = loginMvpView;
    }

    public void hitLogin(LoginRequestModel loginRequestModel) {
        // The subscription is kept in the base presenter's composite rather than dropped.
        mCompositeDisposable.add(apiInterface.hitLoginApi(loginRequestModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleResponse(response), e -> handleError(e))
        );
    }

    private void handleResponse(Response<LoginResponseModel> loginResponseModel) {
        loginMvpView.onSuccess(loginResponseModel);

    }

    private void handleError(Throwable error) {
        loginMvpView.onFailure(error);
    }
}
