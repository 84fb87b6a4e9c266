package com.lordavia.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A splash ad: shown into a container, it reports through its listener.
 */
public abstract class SplashAd {
    protected String placementId;
    protected String adType;
    protected SplashListener listener;
    /**
     * Left by the network for the app after the splash (SplashActivity passes it on), or null.
     */
    protected String errorMsg;

    public SplashAd(String placementId) {
        this.placementId = placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setListener(SplashListener listener) {
        this.listener = listener;
    }

    public abstract void show(Activity activity, ViewGroup container);

    public abstract boolean isDismissed();

    public String getErrorMsg() {
        return errorMsg;
    }

    public void destroy() {
        listener = null;
    }

    public interface SplashListener {
        void onError();

        void onShown();

        void onClick();

        void onDismiss();
    }
}
