package com.lordavia.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A floating ad button, shown into a container.
 */
public abstract class FloatAd {
    protected String placementId;
    protected String adType;

    public FloatAd(String placementId) {
        this.placementId = placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public abstract void show(Activity activity, ViewGroup container);
}
