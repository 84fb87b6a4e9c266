// A small working replacement for the flow-layout tag view, written from its callers
// (AddAdminActivity, TagAdapter): the adapter's tags laid out in rows, a tap toggles the tag's
// selection (shown as its selected state, at most a(int) at once) and is reported with its position.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagFlowLayout extends ViewGroup {

    /** Told of a tap on the tag at position. */
    public interface a_2 {
        boolean a(int position);
    }

    private final int gap;
    private b adapter;
    private a_2 listener;
    private int maxSelected = -1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tags and rows are kept apart by this fixed 8 dp gap, whereas the library's flow layout
        // spaces tags by each child's own layout margins.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void a(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(b adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        redraw();
    }

    void redraw() {
        removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            final int position = i;
            View tag = adapter.a(adapter.item(i));
            // Selection is shown through the view's selected state here, and the adapter is told
            // of nothing further, whereas the library's tags mark it on their own tag wrapper
            // views.
            tag.setSelected(adapter.selected.contains(i));
            tag.setOnClickListener(v -> tap(position));
            addView(tag);
        }
    }

    private void tap(int position) {
        if (!adapter.selected.remove(position)) {
            if (maxSelected == 1) {
                adapter.selected.clear();
            }
            if (maxSelected < 0 || adapter.selected.size() < maxSelected) {
                adapter.selected.add(position);
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(adapter.selected.contains(i));
        }
        if (listener != null) {
            listener.a(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            widest = Math.max(widest, x - gap);
        }
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > 0 && x + w > available) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
