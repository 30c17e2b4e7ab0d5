/*
 * A base Fragment that gives subclasses shared network plumbing and a set of overlay layouts for
 * loading and error states. onCreate builds the API clients, the preferences store and the
 * connectivity checker. initErrorViews must then fill the nine-slot errorViews array from the
 * subclass's layout before any other method here touches it. Before a request, the
 * check*BeforeApiHit methods show either the progress overlay or the no-internet layout, and the
 * token variants start a refresh once the stored access token's lifetime has passed. Afterwards,
 * isResponseOK (for HTTP status) and handleFailure (for exceptions) pick which overlay to show,
 * and try-again buttons route through onClick to overridable handle* methods.
 */
package com.belrotia.indiantv.baseactivities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.apis.ApiInterface;
import com.belrotia.indiantv.apis.RefreshTokenAPI;
import com.belrotia.indiantv.models.refreshtokenresponsemodels.RefreshTokenResponsePojo;
import com.belrotia.indiantv.utils.ApiUtility;
import com.belrotia.indiantv.utils.ConnectionDetector;
import com.belrotia.indiantv.utils.MySharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener so the fragment itself can be the listener for every try-again
 * button wired in initErrorViews.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Indexes are fixed by initErrorViews: 0 no internet, 1 slow internet, 2 server error, 3 no
     * data, 4 and 5 the two full-screen progress layouts, 6 no location, 7 no notification, 8 the
     * parent container that holds them all.
     */
    public View[] errorViews;
    public ApiInterface apiInterface;
    /**
     * Built from the ApiUtility singleton's second Retrofit instance, so calls through it use that
     * client's configuration rather than the one behind apiInterface.
     */
    public ApiInterface apiRefreshInterface;
    public Retrofit retrofit, retrofitRefresh;
    public ApiUtility apiUtility;
    public MySharedPreferences mySharedPreferences;
    public ConnectionDetector mConnectionDetector;
    /**
     * Collects the token-refresh subscriptions started in getRefreshToken.
     */
    private CompositeDisposable compositeDisposable;
    private String TAG = BaseActivity.class.getSimpleName();

    public BaseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is available here because a fragment is attached before onCreate runs.
        apiUtility = ApiUtility.getInstance();
        mySharedPreferences = new MySharedPreferences(getActivity());
        mConnectionDetector = new ConnectionDetector(getActivity());
        retrofit = apiUtility.getRetrofit();
        compositeDisposable = new CompositeDisposable();
        apiInterface = retrofit.create(ApiInterface.class);
        apiRefreshInterface = ApiUtility.getInstance().getRetrofitRefresh().create(ApiInterface.class);
        // Only the slots are allocated here; they stay null until initErrorViews runs, so calling
        // any show or hide method before that throws NullPointerException.
        errorViews = new View[9];

    }

    /**
     * Subclasses call this once their view exists, typically after inflating, passing the root
     * view that contains all the overlay layouts.
     */
    protected void initErrorViews(View parentView) {
        errorViews[0] = parentView.findViewById(R.id.noInternetLayout);
        errorViews[1] = parentView.findViewById(R.id.slowInternetLayout);
        errorViews[2] = parentView.findViewById(R.id.serverErrorLayout);
        errorViews[3] = parentView.findViewById(R.id.noDataFoundLayout);
        errorViews[4] = parentView.findViewById(R.id.full_screen_progress_layout_white_complete);
        errorViews[5] = parentView.findViewById(R.id.full_screen_progress_layout);
        errorViews[6] = parentView.findViewById(R.id.no_location_found);
        errorViews[7] = parentView.findViewById(R.id.noNotificationLayout);
        errorViews[8] = parentView;
        // Each of these lookups throws NullPointerException if the layout lacks the overlay or its
        // button; index 7 gets no click listener.
        errorViews[0].findViewById(R.id.try_again_button_internet).setOnClickListener(this);
        errorViews[1].findViewById(R.id.try_again_button_slownet).setOnClickListener(this);
        errorViews[2].findViewById(R.id.try_again_button_server).setOnClickListener(this);
        errorViews[3].findViewById(R.id.try_again_button_no_data).setOnClickListener(this);
        errorViews[6].findViewById(R.id.noLocationFoundButton).setOnClickListener(this);
        // The container starts visible; the individual overlays inside it keep whatever visibility
        // the layout gives them.
        errorViews[8].setVisibility(View.VISIBLE);
    }

    public void showToast(String strMSG) {
        Toast.makeText(getActivity(), strMSG, Toast.LENGTH_SHORT).show();
    }

    public void showErrorLog(String strTag, String strMSG) {
    }

    public void showDebugLog(String strTag, String strMSG) {
    }

    /**
     * The argument is rethrown, so its type picks the layout shown in the container (index 8).
     * Both progress layouts (indexes 4 and 5) are hidden first.
     */
    public void handleFailure(Exception exception) {
        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);
        try {
            // Rethrowing lets the catch clauses dispatch on the argument's runtime type; a null
            // argument throws NullPointerException, which lands in the generic Exception branch
            // and shows the slow-internet layout.
            throw exception;
        } catch (UnknownHostException | SSLHandshakeException | SSLKeyException e) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (SSLException e) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);

        } catch (ConnectException e) {
            e.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);

        } catch (IllegalStateException e) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (Exception e) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (Throwable e) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    public String getAccesstoken() {
        // Prefixes the stored token with the Bearer scheme used in HTTP Authorization headers.
        return "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", "");
    }

    /**
     * Returns true only for 200, 201 and 205; every other status shows the container plus one
     * error layout and returns false.
     */
    protected boolean isResponseOK(short status) {
        // Hiding both progress layouts first leaves only the outcome's layout on screen, whatever
        // the status.
        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);
        boolean isResponseOK = false;
        // For example, 201 returns true with no layout shown, 204 or 404 shows no-data (index 3),
        // 408 shows slow internet (index 1), and an unlisted code such as 403 falls to default and
        // shows server error (index 2).
        switch (status) {
            case 200:
            case 201:
            case 205:
                isResponseOK = true;
                break;

            case 302:// redirection
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                break;
            case 204:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                isResponseOK = false;
                break;
            case 404:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                isResponseOK = false;
                break;
            case 500:// internal server error
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                break;
            case 502:// bad gateway
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                break;
            case 400:// Bad Request
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                break;
            case 401:// Unauthorized
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                break;
            case 408://Request Timeout Slow Internet
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[1].setVisibility(View.VISIBLE);
                break;
            default:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
        }
        return isResponseOK;
    }

    @Override
    public void onClick(View v) {
        // Each button calls the matching handle* method, which subclasses can override to retry
        // their request.
        switch (v.getId()) {
            case R.id.try_again_button_internet:
                handleNoInternet();
                break;
            case R.id.try_again_button_slownet:
                handleSlowInternet();
                break;
            case R.id.try_again_button_server:
                handleServerError();
                break;
            case R.id.try_again_button_no_data:
                // The no-data button also clears the no-location layout, so either overlay is
                // dismissed by it.
                handleNoDataFound();
                handleNoLocationFound();
                break;
            case R.id.noLocationFoundButton:
                handleNoLocationFound();
                break;
        }
    }

    /**
     * These base handlers only hide the container and their own layout; any retry has to come from
     * a subclass override.
     */
    protected void handleNoInternet() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[0].setVisibility(View.GONE);
    }

    protected void handleSlowInternet() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[1].setVisibility(View.GONE);
    }

    protected void handleServerError() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[2].setVisibility(View.GONE);

    }

    protected void handleNoDataFound() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[3].setVisibility(View.GONE);
    }

    /**
     * The public show/hide pair lets callers toggle the no-data state directly, without going
     * through a status code.
     */
    public void showNoDataFound() {
        errorViews[8].setVisibility(View.VISIBLE);
        errorViews[3].setVisibility(View.VISIBLE);
    }

    public void hideNoDataFound() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[3].setVisibility(View.GONE);
    }

    protected void handleNoLocationFound() {
        errorViews[8].setVisibility(View.GONE);
        errorViews[6].setVisibility(View.GONE);
    }

    /**
     * A true result means the caller may send its request, with the white progress overlay (index
     * 4) already showing; false means the no-internet layout is shown instead.
     */
    protected boolean checkBeforeApiHit() {
        if (mConnectionDetector.isInternetConnected()) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[4].setVisibility(View.VISIBLE);
            return true;
        } else {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[0].setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Returns true only when the device is online, a token is stored and it has not expired; an
     * expired token starts getRefreshToken and returns false, and onTokenReceived is the hook for
     * retrying once the new token arrives.
     */
    protected boolean checkTokenBeforeApiHit() {
        if (mConnectionDetector.isInternetConnected()) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[4].setVisibility(View.VISIBLE);
            if (isUserLoggedIn()) {
                if (isTokenExpired()) {
                    getRefreshToken();
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[0].setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Only the first page (pageNo 1 or lower) shows the full-screen progress, so later pages load
     * without covering the list. When offline the first page shows the no-internet layout.
     */
    protected boolean checkTokenBeforeApiHitPage(int pageNo) {
        if (mConnectionDetector.isInternetConnected()) {
            // For example, pageNo 3 while offline returns false and leaves the current list on
            // screen untouched.
            if (pageNo <= 1) {
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[4].setVisibility(View.VISIBLE);
            }
            if (isUserLoggedIn()) {
                if (isTokenExpired()) {
                    getRefreshToken();
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (pageNo <= 1) {
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[0].setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    /**
     * The positive button cancels the dialog before calling onYesClicked; the negative button
     * relies on AlertDialog dismissing itself and only calls onNoClicked.
     */
    private void showConfirmationAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onYesClicked();
                    }
                });
        builder.setNegativeButton(getString(R.string.no_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNoClicked();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empty hooks that subclasses override to react to the dialog buttons.
     */
    public void onYesClicked() {

    }

    protected void onNoClicked() {

    }

    /**
     * Single-button variant whose OK press cancels the dialog and then calls onOkClicked.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onOkClicked();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void onOkClicked() {

    }


    public boolean isUserLoggedIn() {
        // Concatenating a missing (null) token gives the text Bearer null, so comparing against
        // that string is how a missing token is detected.
        String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        return !mAuthString.equalsIgnoreCase("Bearer null");
    }

    public boolean isTokenExpired() {
        boolean isExpired = false;
        long loginTime = 0l;
        String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        if (!mAuthString.equalsIgnoreCase("Bearer null")) {
            // The defaults apply when the keys were never written; with expires_in missing,
            // expiresIn is 0, so any current time at or after loginTime counts as expired.
            loginTime = mySharedPreferences.getLong("firstTimeLoginTime", 36000L);
            int expiresIn = mySharedPreferences.getInt("expires_in", 0);
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            // getTime returns epoch milliseconds, which do not depend on the calendar's time zone;
            // dividing by 1000 gives seconds, the unit in which handleRefreshResponse stores both
            // values.
            long currentTime = calendar.getTime().getTime();
            currentTime = currentTime / 1000;
            int secondsBetween = (int) (currentTime - loginTime);
            // For example, loginTime 1000 and expiresIn 3600 give expired from current time 4600
            // on, because 3600 >= 3600; at 4599 the token is still valid.
            if (secondsBetween >= expiresIn) {
                isExpired = true;
            }

        }
        showDebugLog(TAG, "isTokenExpired -->> Bearer :: " + mAuthString + "->> " + isExpired + " " + loginTime);
        return isExpired;
    }

    /**
     * Does nothing when no token is stored or the device is offline, so in those cases
     * onTokenReceived is never called.
     */
    public void getRefreshToken() {
        String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        showDebugLog(TAG, "getRefreshToken -->> executed :: mAuthString : " + mAuthString);
        if (!mAuthString.equalsIgnoreCase("Bearer null")) {
            String clientId = mySharedPreferences.getString("client_id", null);
            String clientSecret = mySharedPreferences.getString("client_secret", null);
            String refreshToken = mySharedPreferences.getString("refresh_token", null);
            if (mConnectionDetector.isInternetConnected()) {
                // Uses the main Retrofit instance and requests a new token with the refresh_token
                // grant, sending the stored client id, secret and refresh token.
                RefreshTokenAPI refreshTokenAPI = retrofit.create(RefreshTokenAPI.class);
                errorViews[4].setVisibility(View.VISIBLE);
                // subscribeOn runs the network call on the io scheduler, and observeOn delivers
                // the result on the main thread so the handlers can touch views.
                compositeDisposable.add(
                        refreshTokenAPI.getNewRefreshToken("refresh_token", clientId, clientSecret, refreshToken)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(response -> handleRefreshResponse(response), this::handleResponseFailure)
                );
            }
        }

    }

    private void handleRefreshResponse(Response<RefreshTokenResponsePojo> response) {
        String auth_token, refreshToken;
        showDebugLog(TAG, "onResponse -->> executed errorViews : " + errorViews);
        // isResponseOK also hides the progress overlay shown by getRefreshToken; on a non-OK
        // status it shows an error layout and nothing is stored.
        if (isResponseOK((short) response.code())) {
            RefreshTokenResponsePojo refreshTokenResponsePojo = response.body();
            auth_token = null;
            refreshToken = null;
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            long loginTime = calendar.getTime().getTime();
            loginTime = loginTime / 1000;
            int expiresIn = 0;
            // Each field is read in its own try, so a missing body or a failing getter only leaves
            // that value at its default (null or 0) instead of stopping the others from being
            // saved.
            try {
                refreshToken = refreshTokenResponsePojo.getRefreshToken();
            } catch (Exception e1) {
                showErrorLog(TAG, "onResponse -->> message : " + e1.getMessage());
            }
            try {
                auth_token = refreshTokenResponsePojo.getAccessToken();
            } catch (Exception e) {
                showErrorLog(TAG, "onResponse -->> message : " + e.getMessage());
            }
            try {
                expiresIn = refreshTokenResponsePojo.getExpiresIn();
            } catch (Exception e1) {
                showErrorLog(TAG, "onResponse -->> message : " + e1.getMessage());
            }

            // Storing the current time in seconds as the new login time makes isTokenExpired
            // measure the lifetime from this refresh.
            mySharedPreferences.putLong("firstTimeLoginTime", loginTime);
            mySharedPreferences.putInt("expires_in", expiresIn);
            mySharedPreferences.putString("refresh_token", refreshToken);
            mySharedPreferences.putString("ACCESS_TOKEN", auth_token);
            // Called only after all four preferences are written, so an override that retries its
            // request reads the new token.
            onTokenReceived();
            showDebugLog(TAG, "onResponse -->> executed :: mAuthString(accessToken) : " + auth_token);
        }
    }

    protected void onTokenReceived() {

    }

    public void handleResponseFailure(Throwable t) {
        showDebugLog(TAG, "onFailure -->> executed cause msg : " + t.getMessage());
        // Network failures from the refresh call end up in handleFailure, which shows the matching
        // error overlay.
        handleFailure((Exception) t);
    }
}
