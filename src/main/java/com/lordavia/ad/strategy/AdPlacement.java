package com.lordavia.ad.strategy;

/**
 * The rule for one ad position ("splash", "banner", "native", "interstitial").
 */
public final class AdPlacement {
    private String position;
    private AdStrategy strategy;

    public AdPlacement(String position, AdStrategy strategy) {
        this.position = position;
        this.strategy = strategy;
    }

    public final String getPosition() {
        return position;
    }

    public final AdStrategy getStrategy() {
        return strategy;
    }
}
