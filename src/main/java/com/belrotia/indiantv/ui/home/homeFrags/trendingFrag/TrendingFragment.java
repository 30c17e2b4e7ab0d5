package com.belrotia.indiantv.ui.home.homeFrags.trendingFrag;

import com.belrotia.indiantv.ui.home.homeFrags.homeFrag.HomeFragment;

/**
 * The Trending tab: the Home tab's list, asked for the Trending screen.
 */
public class TrendingFragment extends HomeFragment {

    public static TrendingFragment newInstance() {
        return new TrendingFragment();
    }

    @Override
    protected String getScreen() {
        return "Trending";
    }
}
