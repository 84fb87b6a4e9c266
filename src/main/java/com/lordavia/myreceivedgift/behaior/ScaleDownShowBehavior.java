package com.lordavia.myreceivedgift.behaior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.myreceivedgift.util.FabAnimator;

/**
 * behavior for {@link FloatingActionButton}
 * hides the button while the content scrolls forward and shows it again when it scrolls back.
 */
public class ScaleDownShowBehavior extends FloatingActionButton.Behavior {

    /**
     * Guards against restarting the hide while it runs; cleared on both end and cancel.
     */
    private boolean animating = false;

    /**
     * Set only on hide. At the end it sets INVISIBLE, which the show branch treats as not VISIBLE
     * (CoordinatorLayout sends no nested scroll to a GONE child).
     */
    private ViewPropertyAnimatorListener animationListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            animating = false;
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationCancel(View view) {
            animating = false;
        }
    };

    public ScaleDownShowBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes) {
        // Only purely vertical scrolls are accepted, so onNestedScroll never runs for other axes.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton fab,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {
        // Counting unconsumed distance lets the button hide even when the content is already at
        // its end and cannot scroll further.
        if ((dyConsumed > 0 || dyUnconsumed > 0) && !animating && fab.getVisibility() == View.VISIBLE) {
            FabAnimator.hide(fab, animationListener);
        } else if ((dyConsumed < 0 || dyUnconsumed < 0) && fab.getVisibility() != View.VISIBLE) {
            FabAnimator.show(fab, null);
        }
    }
}
