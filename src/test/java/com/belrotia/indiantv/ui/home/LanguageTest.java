/*
 * Robolectric tests for the language picker opened from the change_language menu item. Choosing
 * Hindi stores "hi" under selected_language and relabels the dialog at once. Done then closes the
 * dialog and recreates the activity with Hindi tab labels. A language stored before launch is
 * preselected, and the cross button closes the dialog without changing it.
 */
package com.belrotia.indiantv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrotia.indiantv.R;
import com.belrotia.indiantv.utils.MySharedPreferences;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * Built on the application context; the tests read the picker's choice back through it and
     * seed the stored language with it.
     */
    private final MySharedPreferences preferences = new MySharedPreferences(RuntimeEnvironment.getApplication());

    private static Dialog openPicker(HomeActivity activity) {
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.change_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String tab(HomeActivity activity, int position) {
        return ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).getText().toString();
    }

    @Test
    public void pickingHindiTurnsTheDialogAndAfterDoneTheScreenHindi() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity english = controller.get();
        Dialog dialog = openPicker(english);
        assertTrue(((RadioButton) dialog.findViewById(R.id.engBtn)).isChecked());
        assertEquals("Change language", text(dialog, R.id.changeLanguageTV));

        // The choice is stored at this click, before Done is pressed.
        dialog.findViewById(R.id.hindiBtn).performClick();
        assertEquals("hi", preferences.getString("selected_language"));
        assertEquals("भाषा बदलें", text(dialog, R.id.changeLanguageTV));
        assertEquals("हो गया", text(dialog, R.id.doneBtn));

        dialog.findViewById(R.id.doneBtn).performClick();
        // Runs the work posted to the main looper so the activity recreation started by Done
        // completes; after that, controller.get() returns the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        HomeActivity hindi = controller.get();
        // A different instance proves the activity was recreated, not just relabelled.
        assertNotSame(english, hindi);
        assertEquals("होम", tab(hindi, 0));
        assertEquals("ट्रेंडिंग", tab(hindi, 1));
    }

    @Test
    public void storedLanguageIsPreselectedAndTheCrossChangesNothing() {
        // Seeded before the activity is built, so its first setup already applies Hindi.
        preferences.putString("selected_language", "hi");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("होम", tab(activity, 0));
        Dialog dialog = openPicker(activity);
        assertTrue(((RadioButton) dialog.findViewById(R.id.hindiBtn)).isChecked());

        // The cross closes the dialog without idling the looper, and neither the stored value nor
        // the tab labels change.
        dialog.findViewById(R.id.crossBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("hi", preferences.getString("selected_language"));
        assertEquals("होम", tab(activity, 0));
    }
}
