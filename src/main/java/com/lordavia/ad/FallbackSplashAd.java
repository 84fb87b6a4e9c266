/*
 * Splash ad that AdManager returns when no adapter supplies one.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.ad.core.SplashAd;

public final class FallbackSplashAd extends SplashAd {
    public FallbackSplashAd(String placementId) {
        super(placementId);
    }

    /**
     * Always reports false, since show never puts anything on screen.
     */
    @Override
    public final boolean isDismissed() {
        return false;
    }

    @Override
    public final void show(Activity activity, ViewGroup contentContainer) {
        // 什么都不做.
    }
}
