/*
 * Robolectric tests drive HomeActivity against a MockWebServer. Its dispatcher records every
 * requested path and answers the Home screen with the mutable homeEntries body, and any other
 * screen with a single "Top story" entry. The tests check the two tab labels and their font. They
 * check that the home list shows the served titles and that pull-to-refresh requests the list
 * again and shows the new body. Offline, a refresh must leave the list alone and send no request.
 * The trending tab must ask for the Trending screen.
 */
package com.belrotia.indiantv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.TestApi;
import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;
import com.belrotia.indiantv.ui.home.homeFrags.trendingFrag.TrendingFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Compared as an exact string against the recorded paths, so the order of the query parameters
     * matters.
     */
    private static final String HOME = "/details/?screen=Home&country=IN";

    /**
     * The dispatcher appends from the server's thread while the test reads, so a copy-on-write
     * list avoids concurrent modification.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the test thread swaps the body while the dispatcher thread reads it.
     */
    private volatile String homeEntries =
            "[{\"id\":1,\"title\":\"Cricket live\"},{\"id\":2,\"title\":\"Kabaddi final\"}]";
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                asked.add(request.getPath());
                // Chosen by the screen query parameter alone, so any other value, such as
                // Trending, gets the "Top story" body.
                boolean home = "Home".equals(request.getRequestUrl().queryParameter("screen"));
                return new MockResponse().setBody(
                        home ? homeEntries : "[{\"id\":3,\"title\":\"Top story\"}]");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reads only the row views currently attached to the RecyclerView, not the adapter data. Each
     * row is cast to TextView, so a row layout whose root is not a TextView fails here.
     */
    static List<String> titles(HomeFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.homeRecycler);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launchShowsHomeAndTrendingTabsInMontserrat() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Trending", tabs.getTabAt(1).getText());
        // The TabLayout's first child holds the tab views; its child 0 is the Home tab, and the
        // loop keeps the last TextView inside it.
        ViewGroup firstTab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        TextView label = null;
        for (int i = 0; i < firstTab.getChildCount(); i++) {
            if (firstTab.getChildAt(i) instanceof TextView) {
                label = (TextView) firstTab.getChildAt(i);
            }
        }
        // The shadow records the font description, whose family name ends with the asset path the
        // typeface was loaded from.
        ShadowTypeface font = Shadow.extract(label.getTypeface());
        assertTrue(font.getFontDescription().getFamilyName().endsWith("fonts/Montserrat-Regular.ttf"));
    }

    @Test
    public void homeTabShowsItsEntriesAndPullToRefreshAsksAgainOrKeepsThemOffline() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeFragment home = TestApi.fragment(activity, HomeFragment.class);

        // The first load shows both entries and must have cost exactly one Home request.
        TestApi.idleUntil(() -> titles(home).equals(Arrays.asList("Cricket live", "Kabaddi final")));
        assertEquals(1, Collections.frequency(asked, HOME));

        // A different body, set before the refresh, makes the reloaded list distinguishable from
        // the first one.
        homeEntries = "[{\"id\":4,\"title\":\"Hockey semi-final\"}]";
        SwipeRefreshLayout swipe = home.getView().findViewById(R.id.swiperefresh);
        // Calls the listener stored in SwipeRefreshLayout's mListener field directly, standing in
        // for the pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();

        TestApi.idleUntil(() -> titles(home).equals(Collections.singletonList("Hockey semi-final")));
        // A count of 2 proves the refresh sent a new request rather than reusing the earlier data.
        assertEquals(2, Collections.frequency(asked, HOME));

        // Offline, the refresh must not clear the list (still the one Hockey item) and must not
        // reach the server (count stays 2).
        TestApi.setOnline(false);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        RecyclerView list = home.getView().findViewById(R.id.homeRecycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(2, Collections.frequency(asked, HOME));
    }

    @Test
    public void trendingTabAsksForTheTrendingScreen() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TrendingFragment trending = TestApi.fragment(activity, TrendingFragment.class);

        TestApi.idleUntil(() -> titles(trending).equals(Collections.singletonList("Top story")));
        assertTrue(asked.contains("/details/?screen=Trending&country=IN"));
    }
}
