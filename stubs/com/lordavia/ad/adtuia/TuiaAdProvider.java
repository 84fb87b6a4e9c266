// A plain stand-in for the Tuia ad network (an ad service), for TuiaAdProviderFactory and
// AdManager: it has no ad to fill and reaches no network.
package com.lordavia.ad.adtuia;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdProviderConfig;
import com.lordavia.ad.core.AdProvider;
import com.lordavia.ad.core.BannerAd;
import com.lordavia.ad.core.FloatAd;
import com.lordavia.ad.core.InterstitialAd;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.ad.core.SplashAd;

public final class TuiaAdProvider extends AdProvider {
    @Override
    public AdProviderConfig getDefaultConfig() {
        return AdManager.getInstance().getConfig("tuia");
    }

    /**
     * No banner to fill: null, so AdManager uses its fallback. The same holds for the other kinds
     * except the splash.
     */
    @Override
    public BannerAd createBanner(Context context) {
        return null;
    }

    @Override
    public NativeAd createNative(Activity activity, String placementId) {
        return null;
    }

    /**
     * A splash with nothing to show: it reports the error at once, so the host goes on.
     */
    @Override
    public SplashAd createSplash(String placementId) {
        return new SplashAd(placementId) {
            @Override
            public void show(Activity activity, ViewGroup container) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public boolean isDismissed() {
                return false;
            }
        };
    }

    @Override
    public FloatAd createFloat(String placementId) {
        return null;
    }

    @Override
    public InterstitialAd createInterstitial(Activity activity, String placementId) {
        return null;
    }
}
