package com.lordavia.myreceivedgift.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    /** The Detail tab: three titled pages; a swipe or a tap on a title turns the page. */
    @Test
    public void titledPagesSwitch() throws Exception {
        Activity a = AppStart.launch();
        a.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.magic_indicator1)).getChildAt(0)).getChildAt(0);
        assertEquals(asList("事件统计", "对象统计", "月份统计"), AppStart.texts(titles));
        ViewPager pager = a.findViewById(R.id.pager_detail);

        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    /** Recreated on the Detail tab, the tab's pages (which animateChart reaches) are the shown ones. */
    @Test
    public void pagesAreTheShownOnesAfterRecreation() throws Exception {
        AppStart.forgetEarlierTests();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        main.recreate();
        // Recreation counts as a return, so the rate prompt opens; closed, it lets later tests open it.
        ShadowDialog.getLatestDialog().dismiss();
        AppStart.settle();
        ViewPager pager = main.get().findViewById(R.id.pager_detail);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView());
        }
    }
}
