package com.lordavia.myreceivedgift.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

/**
 * Scales a floating button out of sight and back in; the listener (may be null) follows the
 * animation.
 */
public final class FabAnimator {

    public static void show(View view, ViewPropertyAnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).alpha(1f)
                .setInterpolator(new FastOutSlowInInterpolator()).setListener(listener).start();
    }

    public static void hide(View view, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f)
                .setInterpolator(new FastOutSlowInInterpolator()).setListener(listener).start();
    }
}
