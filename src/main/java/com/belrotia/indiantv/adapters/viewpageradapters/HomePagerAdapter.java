/*
 * Supplies the two pages of the home screen's tab pager: position 0 builds a HomeFragment and
 * position 1 a TrendingFragment. Each tab is titled from the string resource at the same index of
 * TAB_TITLES, whose length also sets the page count.
 */
package com.belrotia.indiantv.adapters.viewpageradapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;
import com.belrotia.indiantv.ui.home.homeFrags.trendingFrag.TrendingFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.home_tab_1, R.string.home_tab_2};
    private final Context mContext;

    public HomePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 yields null; the pager asks only for positions below
        // getCount, which is 2.
        switch (position) {
            case 0:
                return HomeFragment.newInstance();
            case 1:
                return TrendingFragment.newInstance();
            default:
                break;
        }
        return null;
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        // The position indexes TAB_TITLES directly, so a position outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Must stay equal to the cases handled in getItem.
        return TAB_TITLES.length;
    }
}
