/*
 * Hosts the two-tab home screen, the choice of app language and the storing of login tokens.
 * onCreate applies any saved language before inflating the layout, then links the pager to the tab
 * strip. The menu action opens a language dialog whose callbacks save the choice, apply it and, on
 * done, recreate the activity. onSuccess and onFailure receive the login result from
 * HomePresenter: an accepted response writes the tokens into shared preferences, while a rejected
 * code or a failure is shown through the base class's error views.
 */
package com.belrotia.indiantv.ui.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.adapters.viewpageradapters.HomePagerAdapter;
import com.belrotia.indiantv.baseactivities.BaseActivity;
import com.belrotia.indiantv.dialogs.SelectLanguageDialog;
import com.belrotia.indiantv.models.logins.LoginResponseModel;
import com.belrotia.indiantv.models.logins.Result_;
import com.belrotia.indiantv.utils.UiHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.Locale;

import retrofit2.Response;

/**
 * The launcher screen: the Home and Trending tabs over a ViewPager. It is also the view of
 * HomePresenter's login, and stores the tokens that the token code reads. Its action bar opens the
 * language picker; the stored language is applied to the resources when it is created.
 */
public class HomeActivity extends BaseActivity implements HomeMvpView,
        SelectLanguageDialog.DialogListener {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private SelectLanguageDialog selectLanguageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String selectedLanguage = mySharedPreferences.getString("selected_language");
        if (selectedLanguage != null) {
            // This must run before setContentView, because the layout's strings are resolved
            // against the configuration in force when it is inflated.
            applyLanguage(selectedLanguage);
        }
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initErrorViews(findViewById(R.id.error_views_layout));

        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        // setupWithViewPager takes the tab titles from the pager adapter, so it must follow
        // setAdapter.
        tabs.setupWithViewPager(viewPager);
        UiHelper.changeTabsFont(this, tabs);
    }

    private void applyLanguage(String lang) {
        Configuration configuration = getResources().getConfiguration();
        configuration.setLocale(new Locale(lang));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.change_language) {
            // A new dialog is built on each menu tap and kept in the field, because the later
            // callbacks dismiss and update that same instance.
            selectLanguageDialog = new SelectLanguageDialog(this, "");
            selectLanguageDialog.setonOkListener(this);
            selectLanguageDialog.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void langSelected(String lang) {
        mySharedPreferences.putString("selected_language", lang);
        applyLanguage(lang);
        selectLanguageDialog.updateText();
    }

    @Override
    public void onDoneClick() {
        selectLanguageDialog.dismiss();
        // recreate rebuilds the activity, and onCreate then applies the stored language to the
        // newly inflated layout and tabs.
        recreate();
    }

    @Override
    public void onCrossClick() {
        selectLanguageDialog.dismiss();
    }

    /**
     * Stores the login's tokens under the keys that isUserLoggedIn, isTokenExpired and
     * getRefreshToken read; the login time is in epoch seconds, as a refresh stores it.
     */
    @Override
    public void onSuccess(Response<LoginResponseModel> loginResponseModel) {
        // isResponseOK also shows the error layout that matches a rejected code. For example, a
        // 401 for a wrong password leaves every key unwritten and shows the server error layout.
        if (isResponseOK((short) loginResponseModel.code())) {
            Result_ result = loginResponseModel.body().getResult();
            // Dividing by 1000 stores the time in seconds, the unit of expires_in. A token stored
            // now with expires_in 3600 counts as expired from 3600 seconds later.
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
