/*
 * Base activity that gives subclasses one shared set of error and loading overlays, held in
 * errorViews by fixed index. onCreate builds the prefs helper, the connection detector and a
 * nine-slot array. A subclass must then call initErrorViews with its root view before any other
 * method here touches the array. checkBeforeApiHit shows a progress layout or the no-internet
 * layout before a request; isResponseOK or handleFailure later hide both progress layouts and
 * reveal one error layout. Retry buttons come back through onClick to overridable handle methods,
 * which in this class only hide the matching layout.
 */
package com.belrotia.indiantv.baseactivities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.utils.ConnectionDetector;
import com.belrotia.indiantv.utils.MySharedPreferences;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;

public class MainBaseActivity extends AppCompatActivity  implements View.OnClickListener {

    public int mhitApiCounter = 1;
    public View errorViews[];
    private String TAG = MainBaseActivity.class.getSimpleName();
    public MySharedPreferences mySharedPreferences;
    public ConnectionDetector mConnectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySharedPreferences = new MySharedPreferences(this);
        mConnectionDetector = new ConnectionDetector(this);
        // The nine slots match the indices filled in initErrorViews; every error method
        // dereferences them, so calling one before initErrorViews throws a NullPointerException.
        errorViews = new View[9];
    }

    /**
     * Looks up each overlay inside the given view and stores that view itself at index 8 as the
     * container made visible whenever an error shows. Indices 4, 5 and 7 get no click listener;
     * the five try-again buttons all route to onClick. Every findViewById result except index 7 is
     * dereferenced, so the layout must contain those ids.
     */
    protected void initErrorViews(View view) {
        errorViews[0] = view.findViewById(R.id.noInternetLayout); // 0
        errorViews[1] = view.findViewById(R.id.slowInternetLayout); // 1
        errorViews[2] = view.findViewById(R.id.serverErrorLayout); // 2
        errorViews[3] = view.findViewById(R.id.noDataFoundLayout); // 3
        errorViews[4] = view.findViewById(R.id.full_screen_progress_layout_white_complete); // 4
        errorViews[5] = view.findViewById(R.id.full_screen_progress_layout); // 5
        errorViews[6] = view.findViewById(R.id.no_location_found); // 6
        errorViews[7] = view.findViewById(R.id.noNotificationLayout); // 7
        errorViews[8] = view; // 8

        errorViews[0].findViewById(R.id.try_again_button_internet).setOnClickListener(this);
        errorViews[1].findViewById(R.id.try_again_button_slownet).setOnClickListener(this);
        errorViews[2].findViewById(R.id.try_again_button_server).setOnClickListener(this);
        errorViews[3].findViewById(R.id.try_again_button_no_data).setOnClickListener(this);
        errorViews[6].findViewById(R.id.noLocationFoundButton).setOnClickListener(this);

        errorViews[8].setVisibility(View.VISIBLE);
    }


    public void showErrorLog(String TAG, String TAGvalue) {
    }

    public void showDebugLog(String TAG, String TAGvalue) {
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides both progress layouts first so an error never shows under a spinner, then picks a
     * layout by exception type. Host lookup failures, SSL failures and any unmatched exception
     * show the slow-internet layout (index 1), while socket timeouts, refused connections and
     * IllegalStateException show the server-error layout (index 2). For example, a
     * SocketTimeoutException hides 4 and 5, then shows the root at 8 and layout 2.
     */
    public void handleFailure(Exception e) {
        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);
        try {
            // rethrown so the matching error layout is chosen by exception type
            throw e;
        } catch (UnknownHostException e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (SSLHandshakeException e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (javax.net.ssl.SSLKeyException e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (javax.net.ssl.SSLException e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
        } catch (java.net.SocketTimeoutException e1) {
            e1.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
        } catch (ConnectException e1) {
            e1.printStackTrace();
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
        } catch (IllegalStateException e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[2].setVisibility(View.VISIBLE);
            e1.printStackTrace();
        } catch (Exception e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
            e1.printStackTrace();
        } catch (Throwable e1) {
            errorViews[8].setVisibility(View.VISIBLE);
            errorViews[1].setVisibility(View.VISIBLE);
            e1.printStackTrace();
        }
    }

    /**
     * Prefixes the token stored under "ACCESS_TOKEN" with "Bearer ", reading the preferences
     * object passed in rather than the field.
     */
    public String getAccesstoken(MySharedPreferences mySharedPreferences) {
        return "Bearer " + mySharedPreferences.getString("ACCESS_TOKEN", "");
    }

    /**
     * Check single status of server
     */
    protected boolean isResponseOK(short status) {

        // Progress layouts are hidden for every status, success included, so callers need not hide
        // them themselves.
        errorViews[4].setVisibility(View.GONE);
        errorViews[5].setVisibility(View.GONE);
        // Only 200, 201 and 205 count as success. 204 and 404 show the no-data layout (index 3),
        // 408 shows the slow-internet layout (index 1), and every other code, listed or not, shows
        // the server-error layout (index 2). For example, 401 returns false with the root and
        // layout 2 visible.
        switch (status) {
            case 200:
            case 201:
            case 205:
                return true;

            case 302:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
            case 500:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
            case 401:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
            case 400:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
            case 502:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
            case 408:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[1].setVisibility(View.VISIBLE);
                return false;
            case 204:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                return false;
            case 404:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[3].setVisibility(View.VISIBLE);
                return false;
            default:
                errorViews[8].setVisibility(View.VISIBLE);
                errorViews[2].setVisibility(View.VISIBLE);
                return false;
        }
    }

    /**
     * Dispatches the five try-again buttons wired in initErrorViews to their handlers; clicks from
     * any other view are ignored, so a subclass using this listener elsewhere must override it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
                handleNoDataFound();
                break;

            case R.id.noLocationFoundButton:
                handleNoLocationFound();
                break;
        }
    }

    /**
     * These base retry hooks only hide their own overlay and leave the root at index 8 visible;
     * subclasses can override them to add retry work.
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
     * Call this before a request. When connected it shows the white full-screen progress layout
     * (index 4) and returns true; otherwise it shows the no-internet layout (index 0) and returns
     * false. It does not touch index 8 and relies on initErrorViews having made the root visible.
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
     * Yes cancels the dialog and then calls onYesClicked; No calls onNoClicked. Because the dialog
     * is cancelable, back or an outside tap closes it without calling either hook.
     */
    private void showConfirmationAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainBaseActivity.this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onYesClicked();
                    }
                });
        builder.setNegativeButton(getString(R.string.no_txt),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onNoClicked();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void onYesClicked() {

    }

    /**
     * Single-button variant: OK cancels the dialog, then calls onOkClicked; cancelling by back
     * calls nothing.
     */
    private void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainBaseActivity.this);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        onOkClicked();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected void onNoClicked() {
    }

    protected void onOkClicked() {

    }
}
