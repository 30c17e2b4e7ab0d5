package com.belrotia.indiantv.ui.home;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.adapters.viewpageradapters.HomePagerAdapter;
import com.belrotia.indiantv.baseactivities.BaseActivity;
import com.belrotia.indiantv.utils.UiHelper;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher screen: the Home and Trending tabs over a ViewPager.
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        initErrorViews(findViewById(R.id.error_views_layout));

        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        tabs.setupWithViewPager(viewPager);
        UiHelper.changeTabsFont(this, tabs);
    }
}
