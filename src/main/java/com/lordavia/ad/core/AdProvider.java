package com.lordavia.ad.core;

import android.app.Activity;
import android.content.Context;

import com.lordavia.ad.AdProviderConfig;

/**
 * An ad network as AdManager sees it: its settings and the ads it creates. A create method may
 * return null when the network has no ad; AdManager then uses a fallback.
 */
public abstract class AdProvider {
    public abstract AdProviderConfig getDefaultConfig();

    public abstract BannerAd createBanner(Context context);

    public abstract NativeAd createNative(Activity activity, String placementId);

    public abstract SplashAd createSplash(String placementId);

    public abstract FloatAd createFloat(String placementId);

    public abstract InterstitialAd createInterstitial(Activity activity, String placementId);

    /**
     * Fetches ahead what the network needs for the given address. Networks without such a step
     * do nothing.
     */
    public void preload(Activity activity, String url) {
    }
}
