/*
 * Covers storing the login tokens, refreshing an expired token and the expiry boundary, against a
 * mock server. Login returns a token set only for the right password. Each POST under /token/ is
 * logged and answered with the next numbered tokens, and other paths get an empty list. The tests
 * read and write the same preferences the app uses, so they can plant an expired token or check
 * what a login wrote.
 */
package com.belrotia.indiantv.baseactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrotia.indiantv.TestApi;
import com.belrotia.indiantv.models.logins.LoginRequestModel;
import com.belrotia.indiantv.ui.home.HomeActivity;
import com.belrotia.indiantv.ui.home.HomePresenter;
import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;
import com.belrotia.indiantv.utils.ApiUtility;
import com.belrotia.indiantv.utils.MySharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    /**
     * The paths of the refresh calls in order, with their query strings.
     */
    private final List<String> refreshes = new CopyOnWriteArrayList<>();
    /**
     * Numbers each refresh, so the n-th refresh returns access-n and refresh-n.
     */
    private final AtomicInteger issued = new AtomicInteger();
    private final MySharedPreferences preferences = new MySharedPreferences(RuntimeEnvironment.getApplication());
    private MockWebServer server;

    /** Counts onTokenReceived, which HomeActivity leaves to the base class. */
    public static class TokenActivity extends HomeActivity {
        int tokensReceived;

        @Override
        protected void onTokenReceived() {
            tokensReceived++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestApi.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.equals("/user/login")) {
                    // Any other password gets 401 and no tokens.
                    return request.getBody().readUtf8().contains("\"password\":\"secret\"")
                            ? new MockResponse().setBody("{\"result\":{\"access_token\":\"access-0\","
                            + "\"refresh_token\":\"refresh-0\",\"expires_in\":3600,"
                            + "\"client_id\":\"app\",\"client_secret\":\"s3\"}}")
                            : new MockResponse().setResponseCode(401);
                }
                if (path.startsWith("/token/") && request.getMethod().equals("POST")) {
                    refreshes.add(path);
                    int n = issued.incrementAndGet();
                    return new MockResponse().setBody("{\"access_token\":\"access-" + n
                            + "\",\"refresh_token\":\"refresh-" + n + "\",\"expires_in\":3600}");
                }
                // Every other request, such as the tabs' lists, gets an empty list.
                return new MockResponse().setBody("[]");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static LoginRequestModel login(String password) {
        LoginRequestModel model = new LoginRequestModel();
        model.setUsername("asha");
        model.setPassword(password);
        return model;
    }

    private void storeExpiredToken(String refreshToken) {
        preferences.putString("ACCESS_TOKEN", "stale");
        preferences.putString("refresh_token", refreshToken);
        preferences.putString("client_id", "app");
        preferences.putString("client_secret", "s3");
        preferences.putInt("expires_in", 3600);
        // A login 4000 s ago with a 3600 s lifetime leaves the token 400 s past expiry.
        preferences.putLong("firstTimeLoginTime", System.currentTimeMillis() / 1000 - 4000);
    }

    @Test
    public void loginStoresTheTokensAndFailuresShowServerError() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new HomePresenter(activity, activity).hitLogin(login("secret"));

        // isUserLoggedIn turns true once onSuccess has stored the tokens.
        TestApi.idleUntil(activity::isUserLoggedIn);
        assertEquals("access-0", preferences.getString("ACCESS_TOKEN"));
        assertEquals("refresh-0", preferences.getString("refresh_token"));
        assertEquals("app", preferences.getString("client_id"));
        assertEquals("s3", preferences.getString("client_secret"));
        assertEquals(Integer.valueOf(3600), preferences.getInt("expires_in"));
        // The time is in seconds, with 5 s allowed between the login and this check.
        assertEquals(System.currentTimeMillis() / 1000, preferences.getLong("firstTimeLoginTime"), 5);
        assertFalse(activity.isTokenExpired());

        preferences.deleteAllKeyFromPreference();
        new HomePresenter(activity, activity).hitLogin(login("wrong"));
        // The 401 reaches onSuccess, where isResponseOK shows the server error layout and nothing
        // is stored.
        TestApi.idleUntil(() -> activity.errorViews[2].getVisibility() == View.VISIBLE);
        assertFalse(preferences.isExistKey("ACCESS_TOKEN"));

        // Hidden so that the next wait sees a new failure, not this one.
        activity.errorViews[2].setVisibility(View.GONE);
        // Port 1 on the loopback address makes the call fail into onFailure, which shows the
        // server error layout. The next setUp's TestApi.start resets the property.
        System.setProperty(ApiUtility.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        new HomePresenter(activity, activity).hitLogin(login("secret"));
        TestApi.idleUntil(() -> activity.errorViews[2].getVisibility() == View.VISIBLE);
        assertFalse(activity.isUserLoggedIn());
    }

    @Test
    public void expiredTokenIsRefreshedThroughActivityAndFragment() throws Exception {
        storeExpiredToken("refresh-0");
        TokenActivity activity = Robolectric.buildActivity(TokenActivity.class).setup().get();

        // With an expired token the check returns false and starts a refresh instead of letting
        // the caller go on.
        assertFalse(activity.checkTokenBeforeApiHit());
        TestApi.idleUntil(() -> activity.tokensReceived == 1);
        // The refresh sends the stored client id, client secret and refresh token as query
        // parameters.
        assertEquals("/token/?grant_type=refresh_token&client_id=app&client_secret=s3&refresh_token=refresh-0",
                refreshes.get(0));
        assertEquals("access-1", preferences.getString("ACCESS_TOKEN"));
        // The refresh also reset the stored login time, so the new token counts as valid.
        assertTrue(activity.checkTokenBeforeApiHit());

        storeExpiredToken("refresh-1");
        HomeFragment fragment = TestApi.fragment(activity, HomeFragment.class);
        // The fragment's check refreshes through the same stored keys and receives the second
        // token set.
        assertFalse(fragment.checkTokenBeforeApiHit());
        TestApi.idleUntil(() -> "access-2".equals(preferences.getString("ACCESS_TOKEN")));
        assertTrue(refreshes.get(1).endsWith("&refresh_token=refresh-1"));
        assertEquals("refresh-2", preferences.getString("refresh_token"));
        assertFalse(fragment.isTokenExpired());
    }

    @Test
    public void tokenExpiresOnceExpiresInSecondsHavePassed() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment fragment = TestApi.fragment(activity, HomeFragment.class);
        List<BooleanSupplier> checks = List.of(activity::isTokenExpired, fragment::isTokenExpired);
        for (BooleanSupplier isTokenExpired : checks) {
            preferences.deleteAllKeyFromPreference();
            // With no token stored, nothing counts as expired.
            assertFalse(isTokenExpired.getAsBoolean());
            preferences.putString("ACCESS_TOKEN", "token");
            preferences.putInt("expires_in", 3600);
            long now = System.currentTimeMillis() / 1000;
            // 3590 s elapsed of 3600 is still valid; at exactly 3600 and beyond, the token counts
            // as expired.
            preferences.putLong("firstTimeLoginTime", now - 3590);
            assertFalse(isTokenExpired.getAsBoolean());
            preferences.putLong("firstTimeLoginTime", now - 3600);
            assertTrue(isTokenExpired.getAsBoolean());
            preferences.putLong("firstTimeLoginTime", now - 3700);
            assertTrue(isTokenExpired.getAsBoolean());
        }
    }
}
