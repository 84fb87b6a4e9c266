/*
 * Slides a FloatingActionButton down out of view while content scrolls forward, and back up when
 * it scrolls back. onStartNestedScroll decides whether CoordinatorLayout reports the scroll.
 * onNestedScroll then picks hide or show from the sign of dyConsumed. The hide animation's
 * listener sets and clears the animating flag, so a second hide cannot start while one is running.
 */
package com.lordavia.myreceivedgift.behaior;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * 创建一个FloatingActionButton的Behavior
 */
public class MyFabBehavior extends FloatingActionButton.Behavior {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * True from the start of a hide animation until it ends or is cancelled.
     */
    boolean animating = false;

    public MyFabBehavior(Context context, AttributeSet attributeSet) {
        // 建立Behavior实例
    }

    /**
     * 滑动文档，滑动事件发生后将会被调用
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed,
                dyConsumed, dxUnconsumed, dyUnconsumed);
        // 如果满足以下条件：“dyConsumed”值大于0
        //                  该属性动画不在运行
        //                  FloatingActionButton是可见的
        // 那么就开启一个属性动画，该动画的平移量为FloatingActionButton的高度+距离底部的外边距
        if (dyConsumed > 0 && !animating && fab.getVisibility() == View.VISIBLE) {
            // Below API 14 nothing is animated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                int fab_offset;

                ViewPropertyAnimatorCompat animator = ViewCompat.animate(fab);
                // The offset is the button's height plus its bottom margin when the params carry
                // margins, e.g. 56 px + 16 px = 72 px, so the button clears the bottom edge;
                // otherwise it is the height alone.
                fab_offset = fab.getHeight() + (fab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin : 0);
                animator.translationY(fab_offset).setInterpolator(interpolator).withLayer().setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        animating = false;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        animating = false;
                        // Setting INVISIBLE lets the show branch see a non-VISIBLE button. While
                        // the hide runs, the button is still VISIBLE, so no show starts until the
                        // hide ends.
                        view.setVisibility(View.INVISIBLE);
                    }
                }).start();
            }
        } else if (dyConsumed < 0 && fab.getVisibility() != View.VISIBLE) {
            // else块内的语句：如果FloatingActionButton不可见，将其显示出来
            //                    同时通过setListener(null)清除上一步的监听接口
            //                    接着通过start()重新运行
            fab.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The hide listener stays on the view's animator, so without clearing it the end
                // of this show would make the button INVISIBLE again.
                ViewCompat.animate(fab).translationY(0f).
                        setInterpolator(interpolator).withLayer().setListener(null).start();
            }
        }
    }

    /**
     *开始滑动视图
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View directTargetChild, View target, int nestedScrollAxes) {
        // Only an exact vertical value is accepted here; any other value, including vertical plus
        // horizontal, goes to the superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, fab, directTargetChild, target, nestedScrollAxes);
    }
}
