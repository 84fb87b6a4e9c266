package com.lordavia.ad.strategy;

import java.util.List;

/**
 * The ad settings: one placement rule per ad position.
 */
public final class AdsConfig {
    private List<AdPlacement> ads;

    public AdsConfig(List<AdPlacement> ads) {
        this.ads = ads;
    }

    public final List<AdPlacement> getAds() {
        return ads;
    }
}
