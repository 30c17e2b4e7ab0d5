/*
 * launch builds the real HomeActivity, takes the views of both tab fragments and pumps the main
 * looper until settled says each page has cells or an error. It then prints the action bar title,
 * each tab title, each page's cells and any visible error layout, and finally the activity's own
 * error views.
 */
package com.belrotia.indiantv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrotia.indiantv.ui.home.HomeActivity;
import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;
import com.belrotia.indiantv.ui.home.homeFrags.trendingFrag.TrendingFragment;
import com.belrotia.indiantv.utils.ApiUtility;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would, not a test (surefire runs it only when named):
 * {@code mvn -B test -Dtest=AppLauncher}. It launches HomeActivity under Robolectric against the
 * API at api.base.url (the stand-in in stubs/ by default), runs the main looper until both tabs
 * show entries or an error layout (at most 10 s), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * errorShown checks these in this order, so if several are visible the first one listed is
     * reported.
     */
    private static final int[] ERROR_LAYOUTS = {R.id.noInternetLayout, R.id.slowInternetLayout,
            R.id.serverErrorLayout, R.id.noDataFoundLayout};

    @Test
    public void launch() throws InterruptedException {
        System.out.println("API: " + System.getProperty(ApiUtility.BASE_URL_PROPERTY, ApiUtility.DEFAULT_BASE_URL));
        // setup drives the activity through create, start and resume, so both fragments and their
        // views exist when it returns.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View home = TestApi.fragment(activity, HomeFragment.class).getView();
        View trending = TestApi.fragment(activity, TrendingFragment.class).getView();
        // 400 rounds of 25 ms bound the wait at about 10 s, and the loop stops early once both
        // pages are settled.
        for (int i = 0; i < 400 && !(settled(home) && settled(trending)); i++) {
            // Idling runs the tasks queued on the paused main looper, which is where the io
            // thread's responses are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        print("Home", home);
        print("Trending", trending);
        // errorViews[8] holds the activity's own error layouts, separate from those inside each
        // fragment.
        print("Screen", activity.errorViews[8]);
    }

    private static boolean settled(View page) {
        // A page counts as settled once its list has laid out at least one cell or any error
        // layout is visible.
        return ((RecyclerView) page.findViewById(R.id.homeRecycler)).getChildCount() > 0 || errorShown(page) != null;
    }

    private static View errorShown(View root) {
        for (int id : ERROR_LAYOUTS) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    private static void print(String name, View root) {
        RecyclerView list = root.findViewById(R.id.homeRecycler);
        // The null check skips a page that has no such list.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            System.out.println(name + " cell " + (i + 1) + ": " + ((TextView) list.getChildAt(i)).getText());
        }
        View error = errorShown(root);
        if (error != null) {
            // Prints the layout's resource entry name with the text of its first child, so each
            // error state is named by its id.
            System.out.println(name + " shows " + root.getResources().getResourceEntryName(error.getId())
                    + ": " + ((TextView) ((ViewGroup) error).getChildAt(0)).getText());
        }
    }
}
