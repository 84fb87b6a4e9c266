/*
 * Picks an ad provider for each request and returns a working ad, or a do-nothing fallback when
 * nothing can serve it. init, using a factory set first with setProviderFactory, fills the adapter
 * and config maps keyed by platform name. Each create method asks getAdapter for a provider,
 * checks that position's AdStrategy from adsConfig and fills the placement id from getConfig.
 * maybeShowAd and reloadAd build and show an interstitial through the same path.
 */
package com.lordavia.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lordavia.ad.core.AdProvider;
import com.lordavia.ad.core.BannerAd;
import com.lordavia.ad.core.FloatAd;
import com.lordavia.ad.core.InterstitialAd;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.ad.core.SplashAd;
import com.lordavia.ad.strategy.AdPlacement;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.ad.strategy.AdsConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告管理器，统一获取广告设置。
 */
public final class AdManager extends AdProvider {

    private static AdManager instance;
    private int showFrequency;
    private AdProviderConfig defaultConfig;
    private Map<String, AdProviderConfig> configs;
    private String defaultPlatform;
    private AdProviderFactory providerFactory;
    private boolean enabled;
    /**
     * Kept in insertion order, which init makes the order of its comma list; getAdapter falls back
     * to the first entry.
     */
    private Map<String, AdProvider> adapters;
    private int showCounter;
    /**
     * Null until setAdsConfig or loadAds runs; while null, getStrategy finds nothing and every ad
     * position is allowed.
     */
    private AdsConfig adsConfig;

    public AdManager() {
        this.configs = new LinkedHashMap<>();
        this.enabled = true;
        this.showFrequency = 10;
        this.defaultPlatform = "admob";
        this.adapters = new LinkedHashMap<>();
        // Empty config that getConfig returns when no platform entry matches, so getConfig never
        // returns null.
        this.defaultConfig = new AdProviderConfig();
    }

    /**
     * 获取广告管理器
     *
     * @return 广告管理器
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Resetting first restarts the pacing; an empty default placement id makes createInterstitial
     * return the fallback, whose show does nothing.
     */
    private void createAndReload(Activity activity, RelativeLayout adContainer) {
        showCounter = 0;
        createInterstitial(activity, getDefaultConfig().getPlacementId()).show();
    }

    /**
     * 判断是否需要重新加载广告并显示。
     */
    public final void maybeShowAd(Activity activity, RelativeLayout adParent) {
        // The counter moves only while pacing is on: with showFrequency 10, the tenth call shows
        // an interstitial and resets it, and the twentieth shows the next.
        if (this.showFrequency > 0 && this.enabled && ++this.showCounter >= this.showFrequency) {
            this.createAndReload(activity, adParent);
        }
    }


    /**
     * 获取对应平台的广告设置
     */
    public final AdProviderConfig getConfig(String platform) {
        if (TextUtils.isEmpty(platform)) {
            platform = this.defaultPlatform;
        }
        AdProviderConfig config = null;
        // The "qq" and "gdt" names share one config, and the "qq" entry wins when both exist.
        if ("qq".equals(platform)|| "gdt".equals(platform)) {
            if (configs.containsKey("qq")) {
                config = configs.get("qq");
            } else if (configs.containsKey("gdt")) {
                config = configs.get("gdt");
            }
        } else if (configs.containsKey(platform)) {
            config = configs.get(platform);
        }
        return config == null ? defaultConfig : config;
    }

    @Override
    public final AdProviderConfig getDefaultConfig() {
        return this.getConfig(this.defaultPlatform);
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setShowFrequency(int freq) {
        this.showFrequency = freq;
    }

    public final String getDefaultPlatform() {
        return this.defaultPlatform;
    }

    @Deprecated
    public final void init(Context context, String providers) {
        // Without a factory from setProviderFactory, init returns before touching adapters or
        // loading the ad config.
        if (providerFactory == null) {
            return;
        }
        this.adapters.clear();
        String[] platforms = providers.split(",");
        if (platforms.length > 0) {
            // The first name in the list becomes the default platform, e.g. "x,y" makes "x" the
            // default.
            defaultPlatform = platforms[0];
        }
        for (String platform : platforms) {
            try {
                AdProvider adapter = providerFactory.createAdapter(platform);
                if (adapter != null) {
                    AdProviderConfig config = getConfig(platform);
                    // A non-empty config already stored is kept; otherwise the factory's config is
                    // stored under this name, because getConfig would only fall back to the empty
                    // defaultConfig.
                    if (config == null || config.isEmpty()) {
                        config = providerFactory.createConfig(platform);
                        configs.put(platform, config);
                    }
                    adapters.put(platform, adapter);
                }
            } catch (Exception e) {
                Log.e("LordaViaAds", e.getMessage());
            }
        }
        // Stores the application context for the AdUtils preference helpers; the loaded settings
        // reach this manager only if the application is a ConfigCallback that passes them on.
        AdUtils.loadAdConfig(context, null);
    }

    public final void setProviderFactory(AdProviderFactory factory) {
        providerFactory = factory;
    }

    @Override
    public final NativeAd createNative(Activity activity, String placementId) {
        return createNativeAd(null, activity, placementId);
    }

    @Override
    public final SplashAd createSplash(String placementId) {
        return createSplashAd(null, placementId);
    }

    @Override
    public final FloatAd createFloat(String placementId) {
        return createFloatAd(null, placementId);
    }

    /**
     * Returning null while disabled makes every create method use its fallback ad.
     */
    public final AdProvider getAdapter(String platform) {
        if (!this.enabled) {
            return null;
        }
        if (platform == null) {
            platform = this.defaultPlatform;
        }
        AdProvider adapter = null;
        if (!"gdt".equals(platform) && !"qq".equals(platform)) {
            if (adapters.containsKey(platform)) {
                adapter = adapters.get(platform);
            } else if (adapters.size() > 0) {
                adapter = new ArrayList<>(adapters.values()).get(0);
            }
        } else if (adapters.containsKey("gdt")) {//如果是gdt优先采用它
            adapter = adapters.get("gdt");
        } else if (adapters.containsKey("qq")) {
            adapter = adapters.get("qq");
        }
        return adapter;
    }

    public final NativeAd createNativeAd(String platform, Activity activity, String placementId) {
        AdProvider adapter = getAdapter(platform);
        AdStrategy strategy = getStrategy("native");
        NativeAd ad = null;
        // The adapter is asked only when the strategy allows this position and a placement id is
        // given, so an empty id always yields the fallback.
        if ((strategy == null || strategy.isShow()) && adapter != null && !TextUtils.isEmpty(placementId)) {
            ad = adapter.createNative(activity, placementId);
        }
        if (ad == null) {
            ad = new FallbackNativeAd(activity, placementId);
        }
        AdProviderConfig config = getConfig(platform);
        // An empty id is replaced by the platform's configured one, so a fallback still carries an
        // id; the ad type names the position.
        ad.setPlacementId(TextUtils.isEmpty(placementId) ? config.getPlacementId() : placementId);
        ad.setAdType("native");
        return ad;
    }

    public final SplashAd createSplashAd(String platform, String placementId) {
        AdProvider adapter = getAdapter(platform);
        AdStrategy strategy = getStrategy("splash");
        SplashAd ad = null;
        if ((strategy == null || strategy.isShow()) && adapter != null && !TextUtils.isEmpty(placementId)) {
            ad = adapter.createSplash(placementId);
        }
        if (ad == null) {
            ad = new FallbackSplashAd(placementId);
        }
        AdProviderConfig config = getConfig(platform);
        ad.setPlacementId(TextUtils.isEmpty(placementId) ? config.getPlacementId() : placementId);
        ad.setAdType("splash");
        return ad;
    }

    public final FloatAd createFloatAd(String platform, String placementId) {
        AdProvider adapter = getAdapter(platform);
        FloatAd ad;
        // Floats skip the strategy check; a missing adapter, an empty id or a null result leads to
        // the empty float.
        if (adapter != null && !TextUtils.isEmpty(placementId)) {
            ad = adapter.createFloat(placementId);
        } else {
            ad = null;
        }
        // This do-nothing float keeps the given id but gets no ad type, unlike the other
        // fallbacks.
        if (ad == null) {
            // 没有可用广告时返回一个什么都不显示的广告
            return new FloatAd(placementId) {
                @Override
                public final void show(Activity activity, ViewGroup container) {
                }
            };
        }
        AdProviderConfig config = getConfig(platform);
        ad.setPlacementId(TextUtils.isEmpty(placementId) ? config.getPlacementId() : placementId);
        ad.setAdType("float");
        return ad;
    }

    public final void setAdsConfig(AdsConfig adsConfig) {
        this.adsConfig = adsConfig;
    }

    public final boolean hasAdsConfig() {
        return adsConfig != null;
    }

    /**
     * Loads the ad settings again, so that the ads created next follow them.
     */
    public final void loadAds() {
        // fetchRemoteConfig calls back at once with an empty placement list, so afterwards
        // getStrategy returns null and every position may show.
        AdUtils.fetchRemoteConfig(new AdUtils.ConfigCallback() {
            @Override
            public void onConfigLoaded(AdsConfig config, boolean fromLocal) {
                setAdsConfig(config);
            }

            @Override
            public void onConfigExpired() {
            }
        });
    }

    private AdStrategy getStrategy(String position) {
        if (adsConfig != null) {
            // The first placement whose position matches wins; no config or no match gives null,
            // which callers read as allowed.
            for (AdPlacement placement : adsConfig.getAds()) {
                if (placement.getPosition().equals(position)) {
                    return placement.getStrategy();
                }
            }
        }
        return null;
    }

    public final void reloadAd(Activity activity) {
        // Shows an interstitial now, ignoring the counter, but only when pacing is on and ads are
        // enabled.
        if (showFrequency > 0 && enabled) {
            createAndReload(activity, null);
        }
    }

    /**
     * 获取Banner的广告对象，没有AdProvider或创建失败时使用后备广告。
     */
    @Override
    public final BannerAd createBanner(Context context) {
        AdProvider adapter = getAdapter(null);

        AdStrategy strategy = getStrategy("banner");
        BannerAd ad = null;
        if (strategy == null || strategy.isShow()) {
            if (adapter != null) {
                ad = adapter.createBanner(context);
            }
        }
        if (ad == null) {
            ad = new FallbackBannerAd(context);
        }
        return ad;
    }

    @Override
    public final InterstitialAd createInterstitial(Activity activity, String placementId) {
        AdProvider adapter = getAdapter(null);
        AdStrategy strategy = getStrategy("interstitial");
        InterstitialAd ad = null;
        if ((strategy == null || strategy.isShow()) && adapter != null && !TextUtils.isEmpty(placementId)) {
            ad = adapter.createInterstitial(activity, placementId);
        }
        if (ad == null) {
            ad = new FallbackInterstitialAd(activity, placementId);
        }
        AdProviderConfig config = getConfig(null);
        ad.setPlacementId(TextUtils.isEmpty(placementId) ? config.getPlacementId() : placementId);
        ad.setAdType("interstitial");
        return ad;
    }

    /**
     * Used only by init: createAdapter returns null for names it does not support, and
     * createConfig supplies settings for names without a non-empty config.
     */
    @Deprecated
    public interface AdProviderFactory {
        AdProvider createAdapter(String platform);

        AdProviderConfig createConfig(String platform);
    }

}
