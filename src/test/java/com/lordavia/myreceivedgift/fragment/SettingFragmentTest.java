/*
 * Opens the settings tab and checks its store rows and its money unit dialog. Each store row's tap
 * is read back as the action and data of the activity it starts. The unit dialog is found by its
 * fragment tag and its list is laid out so that rows exist. After a row is tapped, the test checks
 * the saved preference, the overview icon and the icon in a relaunched app.
 */
package com.lordavia.myreceivedgift.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private static Activity settingsTab() throws Exception {
        Activity main = AppStart.launch();
        main.findViewById(R.id.rbtn_setting).performClick();
        AppStart.settle();
        return main;
    }

    /**
     * Returns the action and the data uri of the activity that the tapped row started, joined as
     * one string.
     */
    private static String tap(Activity main, int row) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    /** Job 12: rate, buy pro and more apps start the store intents (no store installed: the generic market uri). */
    @Test
    public void storeRows() throws Exception {
        Activity main = settingsTab();
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("货币单位", "给个好评", "购买专业版", "更多应用")));

        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.lordavia.gratitudelist", tap(main, R.id.ll_opinion));
        // The rate row's tap also stores is_commented as true in the rate preferences.
        assertTrue(main.getSharedPreferences("rate", Context.MODE_PRIVATE).getBoolean("is_commented", false));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.lordavia.gratitudelist.pro", tap(main, R.id.ll_buypro));
        assertEquals(Intent.ACTION_VIEW + " market://search?q=pub:Example Studio", tap(main, R.id.ll_moreapp));
    }

    /** Job 12: the unit dialog saves the choice, the overview icon follows at once and after a restart. */
    @Test
    public void chooseUnit() throws Exception {
        Activity main = settingsTab();
        ImageView unit = main.findViewById(R.id.img_money_unit_overview);
        // With no unit saved yet, the overview shows unit_china_white.
        assertEquals(R.drawable.unit_china_white, shadowOf(unit.getDrawable()).getCreatedFromResId());

        // A dialog closed without a choice changes nothing.
        openUnitDialog(main).getDialog().cancel();
        ShadowLooper.idleMainLooper();
        // Cancelling writes nothing: the unit_monty key is absent, not merely unchanged.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).contains("unit_monty"));

        choose(main, 3);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(main).getInt("unit_monty", -1));
        assertEquals(R.drawable.unit_uk_white, shadowOf(unit.getDrawable()).getCreatedFromResId());
        // Once a unit is chosen, the dialog no longer exists under tag 1.
        assertNull(main.getFragmentManager().findFragmentByTag("1"));

        // A fresh launch reads the saved unit, so its icon matches without the dialog being
        // opened.
        ImageView restarted = AppStart.launch().findViewById(R.id.img_money_unit_overview);
        assertEquals(R.drawable.unit_uk_white, shadowOf(restarted.getDrawable()).getCreatedFromResId());
    }

    private static DialogFragment openUnitDialog(Activity main) {
        main.findViewById(R.id.ll_choose_unit).performClick();
        // The click only commits the dialog's transaction. Executing pending transactions makes
        // the dialog findable under tag 1 straight away.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("1");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static void choose(Activity main, int position) {
        ListView list = openUnitDialog(main).getDialog().findViewById(R.id.lv_unitchoose);
        // The list is measured 480 wide and at most 2000 tall so that all seven unit rows get
        // child views. Without a layout pass, getChildAt would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals(7, list.getChildCount());
        list.performItemClick(list.getChildAt(position), position, 0);
        // Idling runs the dismissal that the click posts, and executing pending transactions
        // removes the dialog fragment before callers check for it.
        ShadowLooper.idleMainLooper();
        main.getFragmentManager().executePendingTransactions();
    }
}
