/*
 * Robolectric tests for AppConfig, which each init(channel, ad network) call sets up again before
 * getInstance is read. One test maps channel names to feature flags and ad networks. The other
 * checks which store or developer-page intent the config starts from an activity. The flags helper
 * encodes seven booleans as a letter string, so each channel's expectation fits one table row.
 * installStore makes the shadow package manager report that one store app handles one exact URI.
 */
package com.lordavia.core.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * One started activity serves every open call; its shadow queues the intents that each call
     * starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** google, xiaomi, samsung, overseas, china (domestic rating), market links, free; no name keeps the channel. */
    private static String flags(String channel) {
        // The ad network is fixed, so only the channel changes the flags.
        AppConfig.init(channel, "tuia");
        AppConfig c = AppConfig.getInstance();
        return (c.isGoogleChannel() ? "g" : "-") + (c.isXiaomiChannel() ? "x" : "-") + (c.isSamsungChannel() ? "s" : "-")
                + (c.isOverseas() ? "o" : "-") + (c.isMarketRateEnabled() ? "c" : "-") + (c.isMarketEnabled() ? "m" : "-")
                + (c.isFreeVersion() ? "f" : "-");
    }

    @Test
    public void initMapsChannels() {
        // Each row pairs a channel with its expected flags. For example, huawei_free gives ----cmf
        // (domestic rating, market links and free, but not overseas), and a null channel gives the
        // google letters without f.
        String[][] table = {
                {"google_free", "g--o-mf"}, {null, "g--o-m-"}, {"xiao_mi", "-x--cm-"}, {"google_intl", "g--o-m-"}, {"oppo_intl", "---o-m-"},
                {"huawei_intl_gtd", "---o-m-"}, {"huawei_free", "----cmf"}, {"samsung", "--so-m-"},
                {"samsung_cn", "--s-cm-"}, {"other", "-------"}, {"free_google", "g--o-m-"},
        };
        for (String[] row : table) {
            assertEquals(row[0], row[1], flags(row[0]));
        }
        // huawei_free with gdt uses the qq network with ads on and float ads off; huawei_intl with
        // no network given uses facebook.
        AppConfig.init("huawei_free", "gdt");
        assertTrue(AppConfig.getInstance().isQqNetwork() && AppConfig.getInstance().isAdEnabled() && !AppConfig.getInstance().isFloatAdEnabled());
        AppConfig.init("huawei_intl", null);
        assertTrue(AppConfig.getInstance().isFacebookNetwork());
    }

    private String open(String channel, boolean rate) {
        AppConfig.init(channel, "tuia");
        if (rate) {
            AppConfig.getInstance().rateApp(activity, "p.q");
        } else {
            AppConfig.getInstance().openDeveloperPage(activity, "Dev");
        }
        // Takes the next started intent off the queue, so each call sees only the intent it
        // caused.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The result is the data URI, plus " @package" when the intent is pinned to a store app.
        return intent.getDataString() + (intent.getPackage() == null ? "" : " @" + intent.getPackage());
    }

    private void installStore(String uri, String storePackage) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = storePackage;
        info.activityInfo.name = storePackage + ".Detail";
        // Registers info as the resolver for exactly this VIEW intent, so only that URI counts as
        // handled by storePackage.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void storeIntents() {
        // No store app installed: each channel's fallback.
        assertEquals("https://play.google.com/store/apps/details?id=p.q", open("google", true));
        assertEquals("http://app.mi.com/details?id=p.q", open("xiao_mi", true));
        assertEquals("http://sj.qq.com/myapp/detail.htm?apkName=p.q", open("qq", true));
        // huawei_intl and google_intl both fall back to the generic market scheme rather than a
        // web page.
        assertEquals("market://details?id=p.q", open("huawei_intl", true));
        assertEquals("samsungapps://ProductDetail/p.q", open("samsung", true));
        assertEquals("market://details?id=p.q", open("google_intl", true));
        assertEquals("http://play.google.com/store/search?q=pub:Dev", open("google", false));
        assertEquals("market://search?q=pub:Dev", open("huawei", false));

        // With the channel's store installed the uri goes to it; another store's package does not count.
        installStore("market://details?id=p.q", "com.huawei.appmarket");
        installStore("market://search?q=pub:Dev", "com.android.vending");
        // huawei_gtd finds the installed huawei store for its URI, so the intent is pinned to that
        // package.
        assertEquals("market://details?id=p.q @com.huawei.appmarket", open("huawei_gtd", true));
        assertEquals("https://play.google.com/store/apps/details?id=p.q", open("google", true));
        // Once the vending package resolves the market search, google's developer page moves from
        // the http search to that URI, pinned to the package.
        assertEquals("market://search?q=pub:Dev @com.android.vending", open("google", false));
    }
}
