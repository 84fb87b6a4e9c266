// A small working replacement for the helper that ties a title indicator to a ViewPager, written
// from the app's callers.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class a_2 {

    /** Makes the indicator mark the pager's page, now and whenever it changes. */
    public static void a(final MagicIndicator indicator, ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
