/*
 * Base activity that gives subclasses a Retrofit API, a set of error and progress layouts, and
 * access-token refresh. A subclass calls initErrorViews with its root view, then guards each
 * request with checkBeforeApiHit or checkTokenBeforeApiHit. Status codes pass through isResponseOK
 * and exceptions through handleFailure, each of which hides the progress overlays and shows a
 * matching layout. Try-again buttons route through onClick to handle* hooks that hide their
 * layouts. An expired token goes through getRefreshToken and handleRefreshResponse, which store
 * the new values in MySharedPreferences and then call onTokenReceived.
 */
package com.belrotia.indiantv.baseactivities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private String TAG = BaseActivity.class.getSimpleName();
    public ConnectionDetector mConnectionDetector;
    public ApiInterface apiInterface;
    /**
     * Slots of the shared layouts: 0 no internet, 1 slow internet, 2 server error, 3 no data, 4
     * and 5 full-screen progress overlays, 6 no location, 7 no notification, 8 the root view
     * itself. Every method here addresses them by these indexes.
     */
    public View[] errorViews;
    public Retrofit retrofit;
    public ApiUtility apiUtility;
    public MySharedPreferences mySharedPreferences;
    /**
     * Collects the refresh-token subscription created in getRefreshToken.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiUtility = ApiUtility.getInstance();
        mySharedPreferences = new MySharedPreferences(BaseActivity.this);
        mConnectionDetector = new ConnectionDetector(BaseActivity.this);
        // ApiInterface here and RefreshTokenAPI in getRefreshToken are both created from this same
        // Retrofit instance, so they share its base URL.
        retrofit = apiUtility.getRetrofit();
        apiInterface = retrofit.create(ApiInterface.class);
        // The array starts with null slots, so initErrorViews must run before any method below
        // touches errorViews, or those calls throw NullPointerException.
        errorViews = new View[9];

    }

    /**
     * Fills the slots from rootView, which must contain every id looked up here. It wires five
     * try-again buttons to onClick and makes the root visible; slots 4, 5 and 7 get no listener.
     */
    protected void initErrorViews(View rootView) {
        errorViews[0] = rootView.findViewById(R.id.noInternetLayout);
        errorViews[1] = rootView.findViewById(R.id.slowInternetLayout);
        errorViews[2] = rootView.findViewById(R.id.serverErrorLayout);
        errorViews[3] = rootView.findViewById(R.id.noDataFoundLayout);
        errorViews[4] = rootView.findViewById(R.id.full_screen_progress_layout_white_complete);
        errorViews[5] = rootView.findViewById(R.id.full_screen_progress_layout);
        errorViews[6] = rootView.findViewById(R.id.no_location_found);
        errorViews[7] = rootView.findViewById(R.id.noNotificationLayout);
        errorViews[8] = rootView;

        errorViews[0].findViewById(R.id.try_again_button_internet).setOnClickListener(this);
        errorViews[1].findViewById(R.id.try_again_button_slownet).setOnClickListener(this);
        errorViews[2].findViewById(R.id.try_again_button_server).setOnClickListener(this);
        errorViews[3].findViewById(R.id.try_again_button_no_data).setOnClickListener(this);
        errorViews[6].findViewById(R.id.noLocationFoundButton).setOnClickListener(this);
        errorViews[8].setVisibility(View.VISIBLE);
    }

    public void showToast(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }

    public void showDebugLog(String tag, String msg) {
    }

    public void showErrorLog(String tag, String msg) {
    }

    /**
     * First hides both progress overlays, then shows the root plus one layout chosen by exception
     * type. Timeouts, refused connections and IllegalStateException get the server-error layout
     * (2). Unknown host, the SSL errors and any other exception get the slow-internet layout (1).
     */
    public void handleFailure(Exception throwable) {

        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);

        try {
            // Rethrown so the matching error layout is chosen by the exception type.
            throw throwable;
        } catch (UnknownHostException unknownHostException) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (javax.net.ssl.SSLHandshakeException ssl) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (javax.net.ssl.SSLKeyException keyException) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (javax.net.ssl.SSLException keyException) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (SocketTimeoutException socketTimeout) {
            socketTimeout.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
        } catch (ConnectException connectException) {
            connectException.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
        } catch (IllegalStateException illegalStateException) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
            illegalStateException.printStackTrace();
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

    // Getting access token from preferences
    public String getAccesstoken(MySharedPreferences mySharedPreferences1) {
        // This reads the preferences object passed in, not the field. With no stored token, the
        // result is "Bearer " followed by nothing.
        String authorization = "Bearer "
                + mySharedPreferences1.getString("ACCESS_TOKEN", "");
        return authorization;
    }

    /**
     * Hides both progress overlays and returns true only for 200, 201 and 205. Codes 204 and 404
     * show the no-data layout, 408 the slow-internet layout, and every other code the server-error
     * layout, each together with the root. For example, 401 shows layout 2 and returns false. The
     * code is a short, so callers cast Response.code().
     */
    protected boolean isResponseOK(short httpResCode) {
        boolean isResponseFine = false;
        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);
        switch (httpResCode) {
            case 200:
                isResponseFine = true;
                break;
            case 201:
                isResponseFine = true;
                break;
            case 204:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 205:
                isResponseFine = true;
                break;
            case 302:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 400:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 401:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 404:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 408:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[1].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 500:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            case 502:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
                break;
            default:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                isResponseFine = false;
        }
        return isResponseFine;
    }

    @Override
    public void onClick(View v) {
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
            // The no-data button also hides the no-location layout.
            case R.id.try_again_button_no_data:
                handleNoDataFound();
                handleNoLocationFound();
                break;
            case R.id.noLocationFoundButton:
                handleNoLocationFound();
                break;
        }
    }

    /**
     * Each handle* hook hides only its own layout; a subclass that wants to retry the request
     * overrides it.
     */
    protected void handleNoInternet() {
        errorViews[0].setVisibility(View.GONE);
    }

    protected void handleSlowInternet() {
        errorViews[1].setVisibility(View.GONE);
    }

    protected void handleServerError() {
        errorViews[2].setVisibility(View.GONE);
    }

    protected void handleNoDataFound() {
        errorViews[3].setVisibility(View.GONE);
    }

    protected void handleNoLocationFound() {
        errorViews[6].setVisibility(View.GONE);
    }

    /**
     * When connected, shows progress overlay 4 and returns true. Otherwise it shows the
     * no-internet layout and returns false, so the caller skips the request.
     */
    protected boolean checkBeforeApiHit() {
        if (mConnectionDetector.isInternetConnected()) {
            errorViews[4].setVisibility(View.VISIBLE);
            return true;
        } else {
            errorViews[0].setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Returns true only when connected, a token is stored and it has not expired. An expired token
     * starts getRefreshToken and returns false, so the request is expected to be repeated from
     * onTokenReceived. With no stored token, it returns false and shows nothing.
     */
    protected boolean checkTokenBeforeApiHit() {
        if (mConnectionDetector.isInternetConnected()) {
            if (isUserLoggedIn()) {
                if (isTokenExpired()) {
                        getRefreshToken();
                        return false;
                } else {
                    return true;
                }
            }
        } else {
            errorViews[0].setVisibility(View.VISIBLE);
            return false;
        }

        return false;
    }

    /**
     * Yes cancels the dialog before calling onYesClicked. No calls onNoClicked and leaves closing
     * to the AlertDialog's default button behaviour.
     */
    private void showConfirmationAlertDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.yes_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        dialog.cancel();

                        onYesClicked();
                    }
                });

        builder.setNegativeButton(
                getString(R.string.no_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        onNoClicked();
                    }
                });

        // Show the Alert Dialog box
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /**
     * Empty hooks for the dialog buttons; a subclass overrides the one it needs.
     */
    protected void onNoClicked() {

    }

    protected void onOkClicked() {

    }

    public void onYesClicked() {

    }

    private void showAlertDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

        builder.setMessage(message);
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int id) {
                        dialog.cancel();
                        onOkClicked();
                    }
                });

        // Show the Alert Dialog box
        AlertDialog alertDialog = builder.create();

        alertDialog.show();

    }

    /*
     * #########################################
     * ############# TOKEN RELATED CODE #############
     * #########################################
     */

    public boolean isUserLoggedIn() {
        // Concatenating a missing (null) token yields the text "Bearer null", so comparing against
        // that text detects that no token is stored.
        String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        if (!mAuthString.equalsIgnoreCase("Bearer null")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Compares the seconds elapsed since the stored firstTimeLoginTime with the stored expires_in.
     * For example, a stored time of 1000 with expires_in 3600 and now 4000 gives elapsed 3000 <
     * 3600, so not expired; at now 4600 it is expired. A missing expires_in reads as 0, so the
     * token then always counts as expired. With no token stored, the method returns false.
     */
    public boolean isTokenExpired() {
        String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        boolean isTokenExpired = false;
        long first_login_time = 0;
        if (!mAuthString.equalsIgnoreCase("Bearer null")) {
            first_login_time = mySharedPreferences.getLong("firstTimeLoginTime", 36000L);

            int expires_in = mySharedPreferences.getInt("expires_in", 0);

            GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            // Epoch milliseconds divided by 1000 give the same seconds scale that
            // handleRefreshResponse stores; the GMT zone does not change this value.
            long now = gc.getTime().getTime() / 1000;

            int elapsedTime = (int) (now - first_login_time);
            if (elapsedTime >= expires_in) {
                isTokenExpired = true;

            } else {
                isTokenExpired = false;
            }
        }
        showDebugLog(TAG, "isTokenExpired -->> Bearer :: " + mAuthString + "->> " + isTokenExpired + " " + first_login_time);

        return isTokenExpired;
    }

    /**
     * Does nothing without a stored token or without a connection. Otherwise it shows overlay 4
     * and sends the stored client_id, client_secret and refresh_token. The call runs on an io
     * thread and the result arrives on the main thread, where the handlers touch views.
     */
    public void getRefreshToken() {

        final String mAuthString = "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", null);
        showDebugLog(TAG, "getRefreshToken -->> executed :: mAuthString : " + mAuthString);
        if (!mAuthString.equalsIgnoreCase("Bearer null")) {

            String clientId = mySharedPreferences.getString("client_id", null);
            String clientSecret = mySharedPreferences.getString("client_secret", null);
            String refreshToken = mySharedPreferences.getString("refresh_token", null);

            if (mConnectionDetector.isInternetConnected()) {
                RefreshTokenAPI refreshTokenAPI = retrofit.create(RefreshTokenAPI.class);
                errorViews[4].setVisibility(View.VISIBLE);
                compositeDisposable.add(refreshTokenAPI.getNewRefreshToken(
                        "refresh_token",
                        clientId,
                        clientSecret,
                        refreshToken)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::handleRefreshResponse,this::handleResponseFailure));
            }
        }
    }

    /**
     * isResponseOK hides the overlay and decides the outcome. On any unsuccessful code, nothing is
     * stored and onTokenReceived is not called.
     */
    private void handleRefreshResponse(Response<RefreshTokenResponsePojo> response) {
        showDebugLog(TAG, "onResponse -->> executed errorViews : " + errorViews);
            if (isResponseOK((short) response.code())) {
                RefreshTokenResponsePojo body = response.body();
            // The new token's start time is now, in epoch seconds, so isTokenExpired measures from
            // this refresh.
            GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
            long first_login_time = gc.getTime().getTime() / 1000;
            String refresh_token = null;
            String accessToken = null;
            int expires_in = 0;

            // Each getter is guarded separately. A null body therefore leaves the three values at
            // null, null and 0, and those values are still stored below.
            try {
                refresh_token = body.getRefreshToken();
            } catch (Exception e) {
                showErrorLog(TAG, "onResponse -->> message : " + e.getMessage());
            }
            try {
                accessToken = body.getAccessToken();
            } catch (Exception e) {
                showErrorLog(TAG, "onResponse -->> message : " + e.getMessage());

            }
            try {
                expires_in = body.getExpiresIn();
            } catch (Exception e) {
                showErrorLog(TAG, "onResponse -->> message : " + e.getMessage());
            }
            mySharedPreferences.putLong("firstTimeLoginTime", first_login_time);
            mySharedPreferences.putInt("expires_in", expires_in);
            mySharedPreferences.putString("refresh_token", refresh_token);
            mySharedPreferences.putString("ACCESS_TOKEN", accessToken);
            // Runs only after the new values are stored, so an override can read the fresh token.
            onTokenReceived();
            showDebugLog(TAG, "onResponse -->> executed :: mAuthString(accessToken) : " + accessToken);
        }
    }


    /**
     * Forwards the failure to handleFailure, which hides the overlay and picks a layout by
     * exception type.
     */
    public void handleResponseFailure(Throwable t) {
        showDebugLog(TAG, "onFailure -->> executed cause msg : " + t.getMessage());
        handleFailure((Exception) t);
    }

    /**
     * Empty hook called after a successful refresh; an override can repeat the request that
     * checkTokenBeforeApiHit held back.
     */
    protected void onTokenReceived() {

    }
}
