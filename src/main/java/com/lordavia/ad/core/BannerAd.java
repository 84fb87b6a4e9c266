package com.lordavia.ad.core;

import android.content.Context;
import android.view.View;

/**
 * A banner ad: a view that the host adds to its banner container.
 */
public abstract class BannerAd extends View {
    public BannerAd(Context context) {
        super(context);
    }
}
