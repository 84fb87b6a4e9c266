/*
 * Holds one process-wide set of build settings: a numeric channel code, a region and a
 * free-version flag parsed from a channel name, plus the raw ad network name. init fills these
 * values, and every feature query derives its answer from them. Calls made before init therefore
 * see the defaults: code 1, region "china", not free and no network. rateApp and openDeveloperPage
 * pick store intents by channel code. They usually try a URI pinned to one market app through
 * tryLaunchMarket, then fall back to a web or unpinned market URI when that app is absent or
 * cannot start.
 */
package com.lordavia.core.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lordavia.core.region.RegionHolder;

public final class AppConfig {
    private String adNetwork;
    private static AppConfig instance;

    /**
     * The default 1 is also the Google Play code, so before init isGoogleChannel and
     * isFacebookNetwork both return true.
     */
    private int channelCode = 1;

    public static AppConfig getInstance() {
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig();
        }

        return AppConfig.instance;
    }

    private boolean freeVersion = false;

    /**
     * Starts as "china" and is rewritten only when init gets a non-empty channel name.
     */
    private RegionHolder region = new RegionHolder();

    public static void init(String channelName, String network) {
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig();
        }

        AppConfig appConfig = AppConfig.instance;
        // A null or empty name keeps the previous code and region; only freeVersion and adNetwork
        // are still set.
        if (!TextUtils.isEmpty(channelName)) {
            // default is china
            appConfig.region.setRegion("china");

            // The first matching substring wins, so order matters. "huawei_intl" gives code 10,
            // then 7 with region "oversea". "samsung_cn" gives 9 and stays "china". A name
            // containing "google" is matched before any later keyword.
            if (channelName.contains("google")) { // google play store
                if (channelName.contains("intl")) {
                    appConfig.channelCode = 8;
                } else {
                    appConfig.channelCode = 1;
                }
                appConfig.region.setRegion("oversea");
            } else if (channelName.contains("xiao_mi")) { // xiaomi store
                appConfig.channelCode = 2;
            } else if (channelName.contains("oppo")) {   // oppo store
                appConfig.channelCode = 3;
                // intl region
                if (channelName.contains("intl")) {
                    appConfig.region.setRegion("oversea");
                }
            } else if (channelName.contains("qq")) { // tencent store
                appConfig.channelCode = 4;
            } else if (channelName.contains("huawei")) { // huawei store
                appConfig.channelCode = 10;
                // intl region
                if (channelName.contains("intl")) {
                    appConfig.channelCode = 7;
                    appConfig.region.setRegion("oversea");
                } else if (channelName.contains("gtd")) {
                    appConfig.channelCode = 11;
                }
            } else if (channelName.contains("vivo")) { // vivo store
                appConfig.channelCode = 5;

            } else if (channelName.contains("samsung")) { // samsung store
                appConfig.channelCode = 9;

                if (!channelName.contains("cn")) {
                    appConfig.region.setRegion("oversea");
                }
            } else if (channelName.contains("alia")) { // alibaba store
                appConfig.channelCode = 12;
            } else if (channelName.contains("m360") || channelName.contains("qihoo360")) { // 360 store
                appConfig.channelCode = 13;
            } else if (channelName.contains("sogou")) {
                appConfig.channelCode = 14;
            } else if (channelName.contains("lenovo")) {   // lenovo store
                appConfig.channelCode = 99;
            } else if (channelName.contains("flyme")) {  // meizu store
                appConfig.channelCode = 15;
            } else if (channelName.contains("cn")) { // cn version
                appConfig.channelCode = 99;
            } else {   // for oversea version
                // Any unmatched name, e.g. "direct", gives 6 and region "other", which the rating
                // and market queries treat as having no store.
                appConfig.channelCode = 6;
                appConfig.region.setRegion("other");
            }
        }

        // Evaluated even for an empty name: "google_free" gives true and null gives false.
        appConfig.freeVersion = channelName != null && channelName.endsWith("free");

        // Stored unparsed; the network queries match substrings of it.
        AppConfig.getInstance().adNetwork = network;
    }

    public final boolean isGoogleChannel() {
        return this.channelCode == 1 || this.channelCode == 8;
    }

    /**
     * Either "qq" or "gdt" in the network name counts.
     */
    public final boolean isQqNetwork() {
        if (this.adNetwork != null) {
            return this.adNetwork.contains("qq") || this.adNetwork.contains("gdt");
        } else {
            return false;
        }
    }

    public final boolean isTuiaNetwork() {
        return this.adNetwork != null && this.adNetwork.contains("tuia");
    }

    /**
     * With a network set, the channel is ignored; for example, network "tt" on the oppo channel
     * gives false. Code 3 counts only when there is no network.
     */
    public final boolean isOppoNetwork() {
        if (this.adNetwork != null) {
            return this.adNetwork.contains("oppo");
        }

        return this.channelCode == 3;
    }

    /**
     * Substring match: any network name containing "tt" counts.
     */
    public final boolean isTtNetwork() {
        if (this.adNetwork != null) {
            return this.adNetwork.contains("tt");
        } else {
            return false;
        }
    }

    public final boolean isSamsungChannel() {
        return this.channelCode == 9;
    }

    /**
     * Without a network, codes 1, 8, 7 and 9 count as facebook.
     */
    public final boolean isFacebookNetwork() {
        if (this.adNetwork != null) {
            return this.adNetwork.contains("facebook");
        }

        return this.isGoogleChannel() || this.channelCode == 7 || this.isSamsungChannel();
    }

    public final boolean isOverseas() {
        if (this.region != null) {
            return "oversea".equals(this.region.getRegion());
        } else {
            return this.isFacebookNetwork();
        }
    }

    public final boolean isFreeVersion() {
        return this.freeVersion;
    }

    public final boolean isXiaomiChannel() {
        return channelCode == 2;
    }

    /**
     * Ads show in the free version only.
     */
    public final boolean isAdEnabled() {
        return this.freeVersion;
    }

    /**
     * The oppo network's splash takes the whole screen.
     */
    public final boolean isFullScreenSplash() {
        return this.isOppoNetwork();
    }

    /**
     * The permissions are asked for the ads, so only where ads show.
     */
    public final boolean isPermissionRequestEnabled() {
        return this.isAdEnabled();
    }

    public final boolean needsLocationPermission() {
        return this.isTtNetwork();
    }

    public final boolean needsLocationAccess() {
        return this.isOppoNetwork();
    }

    /**
     * Rating in an overseas store.
     */
    public final boolean isRateEnabled() {
        return this.isOverseas();
    }

    /**
     * Rating in a domestic store; region "other" (code 6) has no store.
     */
    public final boolean isMarketRateEnabled() {
        // Only "china" qualifies; both "oversea" and "other" return false.
        return "china".equals(this.region.getRegion());
    }

    /**
     * Store links (pro version, developer page): every channel with a store, so not code 6.
     */
    public final boolean isMarketEnabled() {
        return this.channelCode != 6;
    }

    /**
     * A pro version is offered to the free version.
     */
    public final boolean isProEnabled() {
        return this.freeVersion;
    }

    /**
     * Float ads come from the tuia network.
     */
    public final boolean isFloatAdEnabled() {
        return this.isAdEnabled() && this.isTuiaNetwork();
    }

    /**
     * True for both "china" and "other".
     */
    public final boolean isInterstitialEnabled() {
        return !this.isOverseas();
    }

    /**
     * Lists end with the footer where no ads show.
     */
    public final boolean isFooterEnabled() {
        return !this.isAdEnabled();
    }

    /**
     * 评分接口
     *
     * @param context     Context
     * @param packageName String
     */
    public final void rateApp(Context context, String packageName) {
        // Codes without a case, such as 3, 5 and 99, use the generic market URI with no pinned
        // app.
        switch (channelCode) {
            case 1:
                // Falls back to the Play web page, opened by whatever app handles it.
                if (!this.tryLaunchMarket(context, "market://details?id=" + packageName, "com.android.vending")) {
                    this.tryLaunchMarket(context, "https://play.google.com/store/apps/details?id=" + packageName, null);
                }
                break;
            case 2:
                this.openXiaomiStore(context, packageName);

                break;
            case 10:
            case 11:
            case 7:
                // Codes 7, 10 and 11 share the same store app.
                if (!this.tryLaunchMarket(context, "market://details?id=" + packageName, "com.huawei.appmarket")) {
                    this.openGenericMarket(context, packageName);
                }

                break;
            case 4:
                this.openTencentStore(context, packageName);
                break;
            case 9:
                // The store scheme is tried unpinned; if nothing starts it, the web page is opened
                // directly.
                if (!this.tryLaunchMarket(context, "samsungapps://ProductDetail/" + packageName, null)) {
                    String webUrl = "http://www.samsungapps.com/appquery/appDetail.as?appId=" + packageName;
                    Intent intent = buildViewIntent(webUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 12:
                // Code 12 pins a different store app before the generic fallback.
                if (!this.tryLaunchMarket(context, "market://details?id=" + packageName, "com.wandoujia.phoenix2")) {
                    this.openGenericMarket(context, packageName);
                }

                break;
            default:
                this.openGenericMarket(context, packageName);
        }
    }

    /**
     * 打开开发者页面
     *
     * @param context       Context
     * @param developerName String
     */
    public final void openDeveloperPage(Context context, String developerName) {
        switch (this.channelCode) {
            case 1:
                if (!this.tryLaunchMarket(context, "market://search?q=pub:" + developerName, "com.android.vending")) {
                    this.tryLaunchMarket(context, "http://play.google.com/store/search?q=pub:" + developerName, null);
                }
                break;
            case 2:
                this.openXiaomiStore(context, developerName);
                break;
            case 4:
                this.openTencentStore(context, developerName);
                break;
            default:
                // Any other code searches the generic market scheme, unpinned.
                this.tryLaunchMarket(context, "market://search?q=pub:" + developerName, null);
        }
    }

    private static Intent buildViewIntent(String uri) {
        return new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
    }

    // opens the uri, restricted to the given market package when one is given
    private boolean tryLaunchMarket(Context context, String marketUri, String marketPackage) {
        Intent intent = buildViewIntent(marketUri);

        // When a package is named, the intent is pinned to it only if that app is among those
        // resolving the URI. Otherwise nothing starts and false is returned, so the caller can
        // fall back.
        if (!TextUtils.isEmpty(marketPackage)) {
            boolean hasPackage = false;
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                if (info.activityInfo.packageName.equals(marketPackage)) {
                    hasPackage = true;
                    intent.setPackage(marketPackage);
                    break;
                }
            }

            if (!hasPackage) {
                return false;
            }
        }

        boolean success = true;
        // A start failure, such as no handler for the URI, also yields false.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    private void openXiaomiStore(Context context, String packageName) {
        // Tries the store app first, then its web page.
        if (!this.tryLaunchMarket(context, "market://details?id=" + packageName, "com.xiaomi.market")) {
            this.tryLaunchMarket(context, "http://app.mi.com/details?id=" + packageName, null);
        }
    }

    private void openTencentStore(Context context, String packageName) {
        if (!this.tryLaunchMarket(context, "market://details?id=" + packageName, "com.tencent.android.qqdownloader")) {
            this.tryLaunchMarket(context, "http://sj.qq.com/myapp/detail.htm?apkName=" + packageName, null);
        }
    }

    private void openGenericMarket(Context context, String packageName) {
        // The result is ignored: if no app handles the market scheme, nothing opens.
        this.tryLaunchMarket(context, "market://details?id=" + packageName, null);
    }
}
