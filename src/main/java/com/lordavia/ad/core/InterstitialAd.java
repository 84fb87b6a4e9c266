package com.lordavia.ad.core;

import android.app.Activity;

/**
 * A full-screen ad between two screens of an activity.
 */
public abstract class InterstitialAd {
    protected Activity activity;
    protected String placementId;
    protected String adType;

    public InterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public abstract void show();
}
