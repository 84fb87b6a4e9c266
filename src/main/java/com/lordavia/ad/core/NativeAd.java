package com.lordavia.ad.core;

import android.app.Activity;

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

    public void destroy() {
        activity = null;
    }
}
