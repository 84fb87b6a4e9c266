/*
 * Mutable region string that reads "china" until AppConfig.init sets "oversea" or "other".
 */
package com.lordavia.core.region;

public final class RegionHolder {
    private String region = "china";

    public final String getRegion() {
        return region;
    }

    public final void setRegion(String region) {
        this.region = region;
    }
}
