/*
 * Robolectric tests of MainActivity's exit dialog, the rate prompt shown on returning, the ad
 * views, and the tab kept across a rotation. Each test clears static state left by earlier tests
 * through AppStart. It then drives the activity with key events, clicks and lifecycle calls,
 * idling the main looper so delayed work runs. Rating is read from the "is_commented" flag in the
 * "rate" preferences, and the store link is checked on the next intent the activity started.
 */
package com.lordavia.myreceivedgift;

import android.app.Dialog;
import android.content.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.*;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.fragment.*;
import com.lordavia.myreceivedgift.util.BroadcastUtil;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The prompt text the exit dialog shows only while the app is unrated; it is matched against
     * the dialog's visible texts.
     */
    private static final String PROMPT = "喜欢这个应用吗？去应用市场给个好评吧！";
    /**
     * The store URI opened by both the exit dialog and the rate dialog.
     */
    private static final String STORE = "market://details?id=com.lordavia.gratitudelist";

    /**
     * Sends back as a key-down and requires the activity to consume it. It then runs pending
     * fragment transactions so the dialog fragment is shown, and returns the latest dialog, which
     * must be showing.
     */
    private static Dialog back(MainActivity main) {
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * False when the flag is missing, so a fresh preferences file reads as unrated.
     */
    private static boolean rated(Context context) {
        return context.getSharedPreferences("rate", Context.MODE_PRIVATE).getBoolean("is_commented", false);
    }

    /** Job 13: before rating the exit dialog offers rate or exit; after rating, exit or cancel. */
    @Test
    public void exitDialog() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch();
        Dialog dialog = back(main);
        assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains(PROMPT));
        dialog.findViewById(R.id.btn_cancel).performClick();    // 直接退出
        assertTrue(main.isFinishing());

        // The second launch clears the static dialog flag, but the preferences written in this
        // test remain, so the app is still unrated here.
        main = (MainActivity) AppStart.launch();
        back(main).findViewById(R.id.btn_sure).performClick();  // 给个好评
        assertTrue(rated(main) && !main.isFinishing());
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());

        // Now that the app is rated, the same back key shows the plain exit question without the
        // prompt.
        dialog = back(main);
        assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("确定退出"));
        assertFalse(AppStart.texts(dialog.getWindow().getDecorView()).contains(PROMPT));
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Cancel dismisses through the fragment manager, so pending transactions must run before
        // checking that the dialog is gone and the activity stays.
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isShowing() || main.isFinishing());
        back(main).findViewById(R.id.btn_sure).performClick();  // 确定退出
        assertTrue(main.isFinishing());
    }

    /** Job 14: coming back to MainActivity shows the rate dialog after 1.5 s, until rated. */
    @Test
    public void rateDialogOnReturn() throws Exception {
        // The activity is built directly rather than through launch, so static state is cleared by
        // hand.
        AppStart.forgetEarlierTests();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first start shows no rate dialog even after 2 s; only a return shows it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        AlertDialog dialog = leaveAndReturn(main);
        assertTrue(AppStart.texts(dialog.getWindow().getDecorView()).contains("立即前往"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();  // 立即前往
        ShadowLooper.idleMainLooper();
        assertTrue(rated(main.get()));
        assertEquals(STORE, shadowOf(main.get()).getNextStartedActivity().getDataString());

        // After rating, a later return creates no new dialog within 2 s, and the last dialog stays
        // closed.
        Dialog last = ShadowDialog.getLatestDialog();
        main.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(last, ShadowDialog.getLatestDialog());
        assertFalse(last.isShowing());
    }

    private static AlertDialog leaveAndReturn(ActivityController<MainActivity> main) {
        // Checks the 1.5 s delay from both sides: there is no new dialog after 1 s, and a new
        // showing one after another 0.5 s.
        Dialog before = ShadowDialog.getLatestDialog();
        main.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Job 15: banner container, remove-ad broadcast and preferences, float ads, interstitial buttons. */
    @Test
    public void ads() throws Exception {
        MainActivity main = (MainActivity) AppStart.launch();
        ViewGroup banner = main.findViewById(R.id.lv_ads_main);
        // The banner container gets the fixed ad height and holds exactly one child.
        assertEquals(main.getResources().getDimensionPixelOffset(R.dimen.ad_banner_height), banner.getLayoutParams().height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // Clicking each tab creates its fragment; settle lets their loads finish before the float
        // ad views are read.
        for (int tab : new int[]{R.id.rbtn_setting, R.id.rbtn_detail, R.id.rbtn_address}) {
            main.findViewById(tab).performClick();
        }
        AppStart.settle();
        int tabs = 0;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SettingFragment || tab instanceof DetailFragment || tab instanceof AddressFragment) {
                assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ad_float).getVisibility());
                tabs++;
            }
        }
        // All three tab fragments must be found, so none was skipped by the instanceof check.
        assertEquals(3, tabs);
        // Both interstitial buttons must be visible, and clicking them must not throw.
        for (int button : new int[]{R.id.img_toolbar_ad, R.id.mbtn_goto_interad}) {
            assertEquals(View.VISIBLE, main.findViewById(button).getVisibility());
            main.findViewById(button).performClick();
        }

        // The remove-ad local broadcast hides the running activity's banner once the looper
        // delivers it.
        BroadcastUtil.sendLocalBroadcast(new Intent(BroadcastUtil.removeAdAction));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());

        // These preferences are read by each new MainActivity. A bought removal hides the banner;
        // otherwise a no-ad expiry an hour ahead hides it, and one a millisecond in the past shows
        // it again.
        SharedPreferences prefs = main.getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        assertEquals(View.GONE, bannerOfNewMain());
        prefs.edit().putBoolean("KEY_IS_BUY_REMOVE_AD", false).putLong("KEY_NO_AD_EXPIRE", System.currentTimeMillis() + 3600000).commit();
        assertEquals(View.GONE, bannerOfNewMain());
        prefs.edit().putLong("KEY_NO_AD_EXPIRE", System.currentTimeMillis() - 1).commit();
        assertEquals(View.VISIBLE, bannerOfNewMain());
    }

    /** A rotation keeps the chosen tab, shown once, with the pages it shows; the other tabs still switch. */
    @Test
    public void rotationKeepsTab() throws Exception {
        AppStart.forgetEarlierTests();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        List<String> detail = AppStart.texts(main.get().getWindow().getDecorView());
        // recreate destroys and rebuilds the activity. Matching texts show that the detail tab was
        // restored instead of the default tab, and that it was not shown twice.
        main.recreate();
        AppStart.settle();
        assertEquals(detail, AppStart.texts(main.get().getWindow().getDecorView()));
        ViewPager pager = main.get().findViewById(R.id.pager_detail);
        // Every one of the detail pager's three pages has a view after the rebuild.
        for (int i = 0; i < 3; i++) {
            assertNotNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
        }
        // Switching to another tab and back still works and gives the same screen.
        main.get().findViewById(R.id.rbtn_setting).performClick();
        main.get().findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        assertEquals(detail, AppStart.texts(main.get().getWindow().getDecorView()));
    }

    private static int bannerOfNewMain() {
        // A new activity is built for each check, so the banner reflects the preference values at
        // creation.
        return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lv_ads_main).getVisibility();
    }
}
