/*
 * Banner returned when no adapter gives one, with only BannerAd's own behaviour.
 */
package com.lordavia.ad;

import android.content.Context;

import com.lordavia.ad.core.BannerAd;

public final class FallbackBannerAd extends BannerAd {
    public FallbackBannerAd(Context context) {
        super(context);
    }
}
