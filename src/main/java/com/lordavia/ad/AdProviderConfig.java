/*
 * Holds one ad platform's ids, keys and named extra strings; AdManager stores one per platform and
 * reads placement ids from it.
 */
package com.lordavia.ad;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告设置
 */
public final class AdProviderConfig {
    private String appId;
    private String placementId;
    private String appSecret;
    private String appKey;
    private Map<String, String> extras = new HashMap<>();

    public final String getAppId() {
        return appId;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final String getAppSecret() {
        return appSecret;
    }

    public final void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public final void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    /**
     * Gives null both for a missing key and for a key stored with a null value.
     */
    public final String getExtra(String key) {
        if (this.extras.containsKey(key)) {
            return this.extras.get(key);
        }
        return null;
    }

    /**
     * True only when all four strings are null or empty and no extra is set; init then asks its
     * factory for a config for that platform.
     */
    public final boolean isEmpty() {
        return TextUtils.isEmpty(appId) && TextUtils.isEmpty(placementId) && TextUtils.isEmpty(appKey) && TextUtils.isEmpty(appSecret) && this.extras.size() == 0;
    }
}
