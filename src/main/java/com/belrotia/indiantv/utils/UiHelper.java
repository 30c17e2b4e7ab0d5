/*
 * Static helpers for screen widgets: one applies a font loaded from app assets to every text view
 * inside a TabLayout's tabs, and the other hides the soft keyboard for the view that currently has
 * focus in an Activity.
 */
package com.belrotia.indiantv.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class UiHelper
{
    public static void changeTabsFont(Context context,TabLayout tabLayout)
    {
        Typeface tabTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        // Expects the TabLayout's first child to be a ViewGroup holding one ViewGroup per tab, so
        // call this after the tabs are added; tabs added later keep their previous font.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView)
                {
                    ((TextView) tabViewChild).setTypeface(tabTypeface);
                }
            }
        }
    }
    public static void hideKeyboard(Context context)
    {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException;
        // with no focused view there is no window token and the method returns without doing
        // anything.
        View v = ((Activity) context).getCurrentFocus();
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
