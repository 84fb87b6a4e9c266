// A small working replacement for the indicator's navigator, written from the app's callers: the
// adapter's titles in one row of equal widths, with the adapter's indicator drawn over them.
package net.lucode.hackware.magicindicator.b.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends FrameLayout {

    private final LinearLayout titleContainer;
    private final List<net.lucode.hackware.magicindicator.b.a.a.d> titles = new ArrayList<>();
    private net.lucode.hackware.magicindicator.b.a.a.c indicator;

    public a_2(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the titles and the indicator from the adapter, the first title marked. */
    public void a(net.lucode.hackware.magicindicator.b.a.a.a_2 adapter) {
        titleContainer.removeAllViews();
        titles.clear();
        if (indicator != null)
            removeView((View) indicator);
        for (int i = 0; i < adapter.a(); i++) {
            net.lucode.hackware.magicindicator.b.a.a.d title = adapter.a(getContext(), i);
            titles.add(title);
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator = adapter.a(getContext());
        if (indicator != null)
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    /** The row that holds the titles. */
    public LinearLayout b() {
        return titleContainer;
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titles.size(); i++) {
            if (i == position)
                titles.get(i).onSelected();
            else
                titles.get(i).onDeselected();
        }
        if (indicator != null && position >= 0 && position < titles.size())
            indicator.onSelected((View) titles.get(position));
    }
}
