package com.lordavia.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A native ad for one placement of an activity.
 */
public abstract class NativeAd {
    protected Activity activity;
    protected String placementId;
    protected String adType;
    protected String placement;

    public NativeAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * Names the screen position the ad is shown in, e.g. "exit_menu".
     */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Loads the ad and places it in the container once it has arrived.
     */
    public abstract void loadAd(WeakReference<ViewGroup> container);

    public void destroy() {
        activity = null;
    }
}
