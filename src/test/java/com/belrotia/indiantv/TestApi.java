/*
 * start runs a mock server and routes every Retrofit client created afterwards to it. idleUntil
 * pumps the main looper so that asynchronous results land. setOnline sets the connectivity state
 * that the app's checks read. fragment finds a hosted fragment by its exact class.
 */
package com.belrotia.indiantv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrotia.indiantv.utils.ApiUtility;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The tests' API: a MockWebServer on 127.0.0.1 that ApiUtility's base URL setting points at; and
 * the waits and switches that the app's asynchronous calls and connectivity checks need.
 */
public final class TestApi {

    private TestApi() {
    }

    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // ApiUtility reads this property on each getRetrofit call, so every client created after
        // this point, including the app's, targets this server until the next start.
        System.setProperty(ApiUtility.BASE_URL_PROPERTY, server.url("/").toString());
        return server;
    }

    /** Runs the main looper until the condition holds (the io thread answers in between). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about 5 s, checking the condition before each round.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The condition is checked again after the loop, so one still false at the timeout fails
        // the test.
        assertTrue(condition.getAsBoolean());
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector.isInternetConnected return false; the
        // connected Wi-Fi info makes it return true.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // This is an exact class match, not an instanceof check, so asking for HomeFragment
            // skips TrendingFragment, which extends it.
            if (f.getClass() == type) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
