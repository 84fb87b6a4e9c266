/*
 * Native ad that AdManager returns when no adapter can supply one.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.lordavia.ad.core.NativeAd;

import java.lang.ref.WeakReference;

public final class FallbackNativeAd extends NativeAd {
    public FallbackNativeAd(Activity activity, String placementId) {
        super(activity, placementId);
    }

    /**
     * Loading leaves the container untouched, as no ad exists.
     */
    @Override
    public final void loadAd(WeakReference<ViewGroup> container) {
        // No ad to load.
    }
}
