/*
 * Opens the Detail tab and checks that its title strip and its pager stay in step. The strip shows
 * three titles, a drag moves the pager one page, and a tap on a title jumps straight to that page.
 */
package com.lordavia.myreceivedgift.fragment;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    /** The Detail tab: three titled pages; a swipe or a tap on a title turns the page. */
    @Test
    public void titledPagesSwitch() throws Exception {
        Activity a = AppStart.launch();
        a.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        // The title views sit two levels inside the indicator, in its first child's first child.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.magic_indicator1)).getChildAt(0)).getChildAt(0);
        assertEquals(asList("事件统计", "对象统计", "月份统计"), AppStart.texts(titles));
        ViewPager pager = a.findViewById(R.id.pager_detail);

        pager.beginFakeDrag();
        // A leftward drag of 70% of the width passes the halfway mark, so on release the pager
        // settles on the next page.
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        titles.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
