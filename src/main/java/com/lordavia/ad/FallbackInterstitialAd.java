/*
 * Interstitial that AdManager returns when no adapter supplies one.
 */
package com.lordavia.ad;

import android.app.Activity;

import com.lordavia.ad.core.InterstitialAd;

public final class FallbackInterstitialAd extends InterstitialAd {
    public FallbackInterstitialAd(Activity activity, String placementId) {
        super(activity, placementId);
    }

    /**
     * Showing is a no-op, so callers can show it unchecked.
     */
    @Override
    public final void show() {
        // No ad to show.
    }
}
