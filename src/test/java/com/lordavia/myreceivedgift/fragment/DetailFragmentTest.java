package com.lordavia.myreceivedgift.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetailFragmentTest {

    /** The Detail tab: three titled pages; a swipe or a tap on a title turns the page, whose chart animates. */
    @Test
    public void titledPagesSwitchAndAnimate() throws Exception {
        Activity a = AppStart.launch();
        a.findViewById(R.id.rbtn_detail).performClick();
        AppStart.settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.magic_indicator1)).getChildAt(0)).getChildAt(0);
        assertEquals(asList("事件统计", "对象统计", "月份统计"), AppStart.texts(titles));
        ViewPager pager = a.findViewById(R.id.pager_detail);
        Chart<?>[] charts = {a.findViewById(R.id.chart_bar), a.findViewById(R.id.pieview), a.findViewById(R.id.chart_time)};

        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.7f);
        pager.endFakeDrag();
        for (int page : new int[]{1, 2, 0}) {
            if (page != 1)
                titles.getChildAt(page).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? 0f : 1f, charts[i].getPhase(), 0f);
                assertEquals(i == page ? Color.WHITE : Color.parseColor("#88ffffff"), ((TextView) titles.getChildAt(i)).getCurrentTextColor());
            }
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(1f, charts[page].getPhase(), 0f);
        }
    }
}
