package com.lordavia.ad;

import android.app.Activity;

import com.lordavia.ad.core.NativeAd;

/**
 * Returned by createNativeAd when no provider native ad is created.
 */
public final class FallbackNativeAd extends NativeAd {
    public FallbackNativeAd(Activity activity, String placementId) {
        super(activity, placementId);
    }
}
