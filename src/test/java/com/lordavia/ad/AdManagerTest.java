/*
 * Robolectric tests for AdManager. They check how platform names map to configs and adapters, when
 * the placement settings make it hand out fallback ads, and how often maybeShowAd reloads. A
 * helper builds each manager through a factory that records every adapter it creates, so the tests
 * can compare adapters by identity. Settings passed to setAdsConfig are swapped between steps to
 * change the outcome of the same request.
 */
package com.lordavia.ad;

import android.app.Activity;
import com.lordavia.ad.adtuia.TuiaAdProvider;
import com.lordavia.ad.core.AdProvider;
import com.lordavia.ad.strategy.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** A manager whose platforms each get an adapter (kept in adapters) and a config named after them. */
    private static AdManager manager(String platforms, final Map<String, AdProvider> adapters) {
        AdManager manager = new AdManager();
        // The factory is installed before init, so the platforms named in init's comma-separated
        // list are built with it.
        manager.setProviderFactory(new AdManager.AdProviderFactory() {
            @Override
            public AdProvider createAdapter(String platform) {
                // Each adapter is stored under its platform name; a repeated name would replace
                // the stored one.
                adapters.put(platform, new TuiaAdProvider());
                return adapters.get(platform);
            }

            @Override
            public AdProviderConfig createConfig(String platform) {
                AdProviderConfig config = new AdProviderConfig();
                // The app id carries the platform name, so an assertion can tell which platform's
                // config came back.
                config.setAppId(platform);
                return config;
            }
        });
        manager.init(RuntimeEnvironment.getApplication(), platforms);
        return manager;
    }

    @Test
    public void platformBranches() {
        Map<String, AdProvider> adapters = new HashMap<>();
        AdManager manager = manager("gdt,qq,tuia", adapters);
        // qq and gdt share the first one's config; null is the first named; unknown: the empty default.
        assertEquals("gdt", manager.getConfig("qq").getAppId());
        assertEquals("gdt", manager.getConfig(null).getAppId());
        assertEquals("tuia", manager.getConfig("tuia").getAppId());
        // For a platform not in the list, a default config is returned rather than null, and its
        // app id is null.
        assertNull(manager.getConfig("baidu").getAppId());
        // The list order decides: with qq named first, gdt gets qq's config.
        assertEquals("qq", manager("qq,gdt", new HashMap<String, AdProvider>()).getConfig("gdt").getAppId());
        // gdt's adapter serves qq; an unknown platform falls back to the first adapter.
        assertSame(adapters.get("gdt"), manager.getAdapter("qq"));
        assertSame(adapters.get("tuia"), manager.getAdapter("tuia"));
        assertSame(adapters.get("gdt"), manager.getAdapter("baidu"));
        // No adapter: fallback ads.
        AdManager empty = new AdManager();
        // A manager that was never initialised has no adapter, so both the splash request and the
        // banner request give fallback ads.
        assertTrue(empty.createSplashAd("tuia", "p") instanceof FallbackSplashAd);
        assertTrue(empty.createBanner(RuntimeEnvironment.getApplication()) instanceof FallbackBannerAd);
    }

    @Test
    public void strategyDecidesProviderOrFallback() {
        AdManager manager = manager("tuia", new HashMap<String, AdProvider>());
        // Without settings, the placement id decides: "p" gets a provider ad, while an empty id
        // gets the fallback.
        assertFalse(manager.createSplashAd("tuia", "p") instanceof FallbackSplashAd);
        assertTrue(manager.createSplashAd("tuia", "") instanceof FallbackSplashAd);
        // The settings give splash a false strategy, so even a valid id falls back; the banner
        // entry does not affect splash.
        manager.setAdsConfig(new AdsConfig(Arrays.asList(new AdPlacement("banner", new AdStrategy(true)), new AdPlacement("splash", new AdStrategy(false)))));
        assertTrue(manager.createSplashAd("tuia", "p") instanceof FallbackSplashAd);
        // Once splash's strategy is true, the provider ad comes back.
        manager.setAdsConfig(new AdsConfig(Arrays.asList(new AdPlacement("splash", new AdStrategy(true)))));
        assertFalse(manager.createSplashAd("tuia", "p") instanceof FallbackSplashAd);
    }

    @Test
    public void maybeShowAdReloadsAtTheShowFrequency() {
        AdManager manager = manager("tuia", new HashMap<String, AdProvider>());
        // A one-element array lets the anonymous list below change the count.
        final int[] reloads = {0};
        // Each reload reads the settings once, for the interstitial's rule.
        manager.setAdsConfig(new AdsConfig(new ArrayList<AdPlacement>() {
            @Override
            public Iterator<AdPlacement> iterator() {
                reloads[0]++;
                return super.iterator();
            }
        }));
        manager.setShowFrequency(3);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With frequency 3 the count is call / 3: calls 1 and 2 leave it at 0, call 3 makes 1, and
        // call 14 ends at 4.
        for (int call = 1; call <= 14; call++) {
            manager.maybeShowAd(activity, null);
            assertEquals("call " + call, call / 3, reloads[0]);
        }
        // A direct reloadAd reads the settings once more, taking the count from 4 to 5.
        manager.reloadAd(activity);
        assertEquals(5, reloads[0]);
        // A frequency of 0 turns reloads off.
        manager.setShowFrequency(0);
        manager.maybeShowAd(activity, null);
        manager.reloadAd(activity);
        // With frequency 0, neither maybeShowAd nor reloadAd reads the settings, so the count
        // stays at 5.
        assertEquals(5, reloads[0]);
    }
}
