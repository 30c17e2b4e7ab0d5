package com.belrotia.indiantv.ui.home;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.adapters.viewpageradapters.HomePagerAdapter;
import com.belrotia.indiantv.baseactivities.BaseActivity;
import com.belrotia.indiantv.models.logins.LoginResponseModel;
import com.belrotia.indiantv.models.logins.Result_;
import com.belrotia.indiantv.utils.UiHelper;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;

/**
 * The launcher screen: the Home and Trending tabs over a ViewPager. It is also the view of
 * HomePresenter's login, and stores the tokens that the token code reads.
 */
public class HomeActivity extends BaseActivity implements HomeMvpView {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initErrorViews(findViewById(R.id.error_views_layout));

        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
        UiHelper.changeTabsFont(this, tabs);
    }

    /**
     * Stores the login's tokens under the keys that isUserLoggedIn, isTokenExpired and
     * getRefreshToken read; the login time is in epoch seconds, as a refresh stores it.
     */
    @Override
    public void onSuccess(Response<LoginResponseModel> loginResponseModel) {
        if (isResponseOK((short) loginResponseModel.code())) {
            Result_ result = loginResponseModel.body().getResult();
            mySharedPreferences.putLong("firstTimeLoginTime", System.currentTimeMillis() / 1000);
            mySharedPreferences.putInt("expires_in", result.getExpiresIn());
            mySharedPreferences.putString("refresh_token", result.getRefreshToken());
            mySharedPreferences.putString("client_id", result.getClientId());
            mySharedPreferences.putString("client_secret", result.getClientSecret());
            mySharedPreferences.putString("ACCESS_TOKEN", result.getAccessToken());
        }
    }

    @Override
    public void onFailure(Throwable failureMessage) {
        handleFailure((Exception) failureMessage);
    }
}
