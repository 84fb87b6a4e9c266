package com.lordavia.ad.strategy;

/**
 * Whether ads of a position are shown.
 */
public final class AdStrategy {
    private boolean show;

    public AdStrategy(boolean show) {
        this.show = show;
    }

    public final boolean isShow() {
        return show;
    }
}
