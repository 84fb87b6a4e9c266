// A small working replacement for the title indicator above a ViewPager, written from the app's
// callers: it shows its navigator and passes the selected page on to it.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {

    private net.lucode.hackware.magicindicator.b.a.a_2 navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given navigator. */
    public void a(net.lucode.hackware.magicindicator.b.a.a_2 navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (navigator != null)
            navigator.onPageSelected(position);
    }
}
