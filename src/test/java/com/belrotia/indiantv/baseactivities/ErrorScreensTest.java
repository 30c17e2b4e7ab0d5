/*
 * Drives the error layouts of HomeActivity, its fragments and a bare MainBaseActivity subclass
 * against a mock server whose answer codes the tests switch per tab. The tests cover being
 * offline, HTTP codes and exception types mapped to layouts, and try-again buttons that hide a
 * layout and, in fragments, ask the server again. The server logs each request path, so tests can
 * count how often a tab was asked for.
 */
package com.belrotia.indiantv.baseactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.TestApi;
import com.belrotia.indiantv.ui.home.HomeActivity;
import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;
import com.belrotia.indiantv.ui.home.homeFrags.trendingFrag.TrendingFragment;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    /**
     * The exact request paths of the two tabs' lists; only these get the codes held in the fields
     * below.
     */
    private static final String HOME = "/details/?screen=Home&country=IN";
    private static final String TRENDING = "/details/?screen=Trending&country=IN";

    /**
     * The server thread writes this list while the test thread reads it, hence a copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a code a test changes is seen by the server thread on its next request. By
     * default Home succeeds and Trending answers 404.
     */
    private volatile int homeCode = 200;
    private volatile int trendingCode = 404;
    private MockWebServer server;

    /** MainBaseActivity has no subclass in the app: this one shows the error views alone. */
    public static class ErrorViewsActivity extends MainBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.error_views);
            // The content root holds the layouts inflated from error_views, so initErrorViews
            // finds them there.
            initErrorViews(findViewById(android.R.id.content));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestApi.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // Any path other than the two tabs' answers 404.
                int code = request.getPath().equals(HOME) ? homeCode
                        : request.getPath().equals(TRENDING) ? trendingCode : 404;
                // The same one-entry body comes with every code, so the code alone decides between
                // a list and an error layout.
                return new MockResponse().setResponseCode(code)
                        .setBody("[{\"id\":1,\"title\":\"Cricket live\"}]");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void offlineShowsNoInternetAndItsTryAgainAsksAgain() throws Exception {
        // Going offline before launch makes the first check fail before any request is sent, as
        // the empty log then shows.
        TestApi.setOnline(false);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View home = TestApi.fragment(activity, HomeFragment.class).getView();
        assertTrue(shown(home, R.id.noInternetLayout));
        assertTrue(asked.isEmpty());

        TestApi.setOnline(true);
        home.findViewById(R.id.try_again_button_internet).performClick();

        // Also waiting for the full-screen progress to hide ensures the retried load has finished
        // before the layout is checked.
        TestApi.idleUntil(() -> asked.contains(HOME)
                && !shown(home, R.id.full_screen_progress_layout_white_complete));
        assertFalse(shown(home, R.id.noInternetLayout));
    }

    @Test
    public void httpCodesPickTheFragmentsLayoutsAndTryAgainAsksOnce() throws Exception {
        homeCode = 500;
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View home = TestApi.fragment(activity, HomeFragment.class).getView();
        View trending = TestApi.fragment(activity, TrendingFragment.class).getView();

        // In the fragments, 500 selects the server error layout and 404 the no-data layout.
        TestApi.idleUntil(() -> shown(home, R.id.serverErrorLayout)
                && shown(trending, R.id.noDataFoundLayout));
        assertFalse(shown(home, R.id.noDataFoundLayout));

        homeCode = 200;
        home.findViewById(R.id.try_again_button_server).performClick();
        // A count of 2 means the try-again click sent exactly one more request.
        TestApi.idleUntil(() -> Collections.frequency(asked, HOME) == 2
                && !shown(home, R.id.full_screen_progress_layout_white_complete));
        assertFalse(shown(home, R.id.serverErrorLayout));

        trendingCode = 200;
        trending.findViewById(R.id.try_again_button_no_data).performClick();
        RecyclerView grid = trending.findViewById(R.id.homeRecycler);
        // First waits for the new entry to reach the adapter; the pause and the second wait then
        // let the progress view finish hiding.
        TestApi.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        Thread.sleep(300);
        TestApi.idleUntil(() -> !shown(trending, R.id.full_screen_progress_layout_white_complete));
        // One request comes from the launch and one from try again, and the list holds just the
        // single entry.
        assertEquals(2, Collections.frequency(asked, TRENDING));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(shown(trending, R.id.noDataFoundLayout));
    }

    @Test
    public void activitiesMapHttpCodesOnTheirOwnErrorViews() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ErrorViewsActivity main = Robolectric.buildActivity(ErrorViewsActivity.class).setup().get();
        View homeViews = home.errorViews[8];

        // At activity level a 200 passes, while 500 shows the server error layout, 404 the no-data
        // layout and 408 the slow internet layout, each on that activity's own error views.
        assertTrue(home.isResponseOK((short) 200));
        assertFalse(home.isResponseOK((short) 500));
        assertTrue(shown(homeViews, R.id.serverErrorLayout));
        assertFalse(main.isResponseOK((short) 404));
        assertTrue(shown(main.errorViews[8], R.id.noDataFoundLayout));
        assertFalse(main.isResponseOK((short) 408));
        assertTrue(shown(main.errorViews[8], R.id.slowInternetLayout));

        homeViews.findViewById(R.id.try_again_button_server).performClick();
        main.findViewById(R.id.try_again_button_no_data).performClick();
        assertFalse(shown(homeViews, R.id.serverErrorLayout));
        assertFalse(shown(main.errorViews[8], R.id.noDataFoundLayout));
        // Try again hides the no-data layout but leaves the container itself visible.
        assertEquals(View.VISIBLE, main.errorViews[8].getVisibility());
    }

    /** Runs the failure and checks that just the given layout (1 slow internet, 2 server error) shows. */
    private static void expectLayout(View[] errorViews, int layout, Runnable failure) {
        // Both candidate layouts are hidden first, so a layout left visible by an earlier step
        // cannot pass the check.
        errorViews[1].setVisibility(View.GONE);
        errorViews[2].setVisibility(View.GONE);
        failure.run();
        assertEquals(View.VISIBLE, errorViews[layout].getVisibility());
        assertEquals(View.GONE, errorViews[layout == 1 ? 2 : 1].getVisibility());
    }

    @Test
    public void failureTypesPickTheirLayoutsInActivityAndFragment() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment fragment = TestApi.fragment(activity, HomeFragment.class);
        // Waits for the first Home load to finish, so its result cannot change the error views
        // during the checks.
        TestApi.idleUntil(() -> asked.contains(HOME) && fragment.errorViews[4].getVisibility() == View.GONE);

        // Timeouts and refused connections map to the server error layout and an unknown host to
        // the slow internet layout, the same in the activity and the fragment.
        expectLayout(activity.errorViews, 2, () -> activity.handleFailure(new SocketTimeoutException()));
        expectLayout(activity.errorViews, 2, () -> activity.handleFailure(new ConnectException()));
        expectLayout(activity.errorViews, 1, () -> activity.handleFailure(new UnknownHostException()));
        expectLayout(activity.errorViews, 2, () -> activity.handleResponseFailure(new SocketTimeoutException()));
        expectLayout(fragment.errorViews, 2, () -> fragment.handleFailure(new SocketTimeoutException()));
        expectLayout(fragment.errorViews, 2, () -> fragment.handleFailure(new ConnectException()));
        expectLayout(fragment.errorViews, 1, () -> fragment.handleFailure(new UnknownHostException()));
        expectLayout(fragment.errorViews, 2, () -> fragment.handleResponseFailure(new SocketTimeoutException()));
    }

    @Test
    public void offlineFirstPageCheckShowsNoInternet() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment fragment = TestApi.fragment(activity, HomeFragment.class);
        TestApi.idleUntil(() -> asked.contains(HOME) && fragment.errorViews[4].getVisibility() == View.GONE);
        TestApi.setOnline(false);

        // With no connection, the page-1 check returns false and shows the no internet layout,
        // while errorViews[4] stays hidden.
        assertFalse(fragment.checkTokenBeforeApiHitPage(1));
        assertEquals(View.VISIBLE, fragment.errorViews[0].getVisibility());
        assertEquals(View.GONE, fragment.errorViews[4].getVisibility());
    }
}
