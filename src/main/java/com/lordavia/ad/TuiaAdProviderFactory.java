/*
 * Factory that init uses to build the provider and settings for the "tuia" platform name.
 */
package com.lordavia.ad;

import com.lordavia.ad.adtuia.TuiaAdProvider;
import com.lordavia.ad.core.AdProvider;

/**
 * 提供给AdManager的工厂类，创建Tuia广告对象及其参数。
 */

public final class TuiaAdProviderFactory implements AdManager.AdProviderFactory {
    @Override
    public final AdProvider createAdapter(String platform) {
        // Any other name gives null, so init skips it.
        return "tuia".equals(platform) ? new TuiaAdProvider() : null;
    }

    /**
     * 创建Config，参数是平台。
     *
     * @param platform
     */
    @Override
    public final AdProviderConfig createConfig(String platform) {
        AdProviderConfig adConfig = new AdProviderConfig();

        // Only "tuia" gets filled fields and a "float_button" extra, which makes the config
        // non-empty; other names get an empty one.
        if ("tuia".equals(platform)) {
            adConfig.setAppId("YOUR_TUIA_APP_ID");
            adConfig.setPlacementId("YOUR_TUIA_PLACEMENT_ID");
            adConfig.setAppSecret("YOUR_TUIA_APP_SECRET");
            adConfig.setAppKey("YOUR_TUIA_APP_KEY");
            adConfig.putExtra("float_button", "YOUR_TUIA_FLOAT_BUTTON_ID");
        }
        return adConfig;
    }
}
