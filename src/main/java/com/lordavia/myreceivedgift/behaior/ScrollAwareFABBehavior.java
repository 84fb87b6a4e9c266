/*
 * Attached to the scrolling content, this keeps the usual app-bar scrolling layout. It also hides
 * every FloatingActionButton in the same CoordinatorLayout when the content scrolls forward, and
 * shows them when it scrolls back. Declaring the buttons as dependencies in layoutDependsOn is
 * what lets onNestedScroll find them through getDependencies.
 */
package com.lordavia.myreceivedgift.behaior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ScrollAwareFABBehavior extends AppBarLayout.ScrollingViewBehavior {
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断child是否依赖于dependency，FloatingActionButton也作为依赖
     *
     * @param parent 父布局
     * @param child  依赖的子View
     * @return 如果child依赖于dependency则返回true,否则返回false
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any FloatingActionButton sibling counts as a dependency, besides the app-bar views the
        // superclass already accepts.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof FloatingActionButton;
    }

    /**
     * 当一个新的滑动进行的时候会被调用，会返回一个boolean值
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only an exact vertical axes value is accepted here; anything else falls back to the
        // superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    /**
     * 与上方的onStartNestedScroll方法对应，当滑动事件产生会被调用
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // 如果向下滑动，就隐藏FAB
        if (dyConsumed > 0) {
            // Only views that passed layoutDependsOn are returned, so the instanceof check skips
            // app-bar dependencies. hide() and show() run the button's own animation.
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    fab.hide();
                }
            }
            // 如果向上滑动，显示FAB
        } else if (dyConsumed < 0) {
            // A dyConsumed of zero, as with an overscroll at either end, leaves the buttons
            // unchanged.
            List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    FloatingActionButton fab = (FloatingActionButton) view;
                    fab.show();
                }
            }
        }
    }

}
