/*
 * Tests the launch path from the splash screen to MainActivity. The first test checks that
 * launching ends on the overview tab with its labels. The second removes the ads config so the
 * splash has to wait. It reads the countdown by capturing the text the counter view draws,
 * advances the main looper clock, and checks that only onConfigLoaded moves on to MainActivity.
 */
package com.lordavia.myreceivedgift.activity;

import android.app.Activity;
import android.graphics.*;
import android.view.View;
import android.widget.RadioGroup;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.strategy.AdPlacement;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.core.AdApplication;
import com.lordavia.gratitudelist.AppStart;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Job 1: the launcher's splash leads to MainActivity on the overview tab. */
    @Test
    public void startReachesOverview() throws Exception {
        Activity main = AppStart.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(R.id.rbtn_overview, ((RadioGroup) main.findViewById(R.id.radio_main)).getCheckedRadioButtonId());
        assertTrue(AppStart.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("收入笔数", "支出金额", "概览", "设置")));
    }

    /** Job 1, settings not loaded yet: the splash stays, its counter counts down, the broadcast moves on. */
    @Test
    public void splashWaitsForSettings() throws Exception {
        AppStart.forgetEarlierTests();
        // A null config stands for settings not yet loaded.
        AdManager.getInstance().setAdsConfig(null);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View counter = splash.findViewById(R.id.skipCounter1);
        // The counter draws its number instead of holding it in a TextView, so the number is read
        // from its draw calls.
        int seconds = Integer.parseInt(drawnText(counter));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds of looper time lower the count by 2, and nothing is started yet.
        assertEquals(String.valueOf(seconds - 2), drawnText(counter));
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // After 8 seconds in all the counter shows "跳过", and the splash still waits.
        assertEquals("跳过", drawnText(counter));

        ((AdApplication) RuntimeEnvironment.getApplication()).onConfigLoaded(new AdsConfig(new ArrayList<AdPlacement>()), false);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Collects every string the view passes to drawText and joins them in order. The circle and
     * arc calls do nothing here, so only text is gathered.
     */
    private static String drawnText(View view) {
        final List<String> texts = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
            }

            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
            }
        });
        return String.join("", texts);
    }
}
