/*
 * At process start, the application publishes itself and its context through static getters, fills
 * four static lists by position, and then sets up the channel config and the ad manager. The lists
 * and the context stay null until onCreate has run, so callers must read them only after the
 * application has started. A fixed pool of four threads is built when the class loads and is
 * shared through getThreadPool. AppConfig.init runs before the AdManager setup, and SplashActivity
 * later reads that AppConfig to choose its ad path.
 */
package com.lordavia.myreceivedgift.application;

import android.app.Application;
import android.content.Context;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.TuiaAdProviderFactory;
import com.lordavia.core.AdApplication;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.gratitudelist.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends AdApplication {
    private static BaseApplication instance;

    private static List<Integer> chartColors;
    private static List<Integer> unitIcons;
    private static List<Integer> unitIconsWhite;
    private static List<Integer> eventIcons;
    private static Context appContext;

    /**
     * Built once when the class loads; any tasks beyond four wait in the pool's queue until a
     * thread is free.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(4);

    /**
     * Returns null if called before onCreate sets the instance; the declared type is widened to
     * Application.
     */
    public static Application getInstance() {
        return instance;
    }

    public static List<Integer> getChartColors() {
        return chartColors;
    }

    public static List<Integer> getUnitIconsWhite() {
        return unitIconsWhite;
    }
    public static List<Integer> getEventIcons() {
        return eventIcons;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BaseApplication.instance = this;
        appContext = this;

        // The lists are created fresh in onCreate and then filled in place, and the getters return
        // these same list objects.
        chartColors = new ArrayList<>();
        unitIcons = new ArrayList<>();
        unitIconsWhite = new ArrayList<>();
        eventIcons = new ArrayList<>();

        // Sixteen colours, one for each of the 15 events and the unknown row: indices 0 to 4 taken
        // from e, then d, then b, then a[0]. Chart colours are read by position, so the order matters.
        chartColors.add(com.github.mikephil.charting.i.a_2.e[0]);
        chartColors.add(com.github.mikephil.charting.i.a_2.e[1]);
        chartColors.add(com.github.mikephil.charting.i.a_2.e[2]);
        chartColors.add(com.github.mikephil.charting.i.a_2.e[3]);
        chartColors.add(com.github.mikephil.charting.i.a_2.e[4]);
        chartColors.add(com.github.mikephil.charting.i.a_2.d[0]);
        chartColors.add(com.github.mikephil.charting.i.a_2.d[1]);
        chartColors.add(com.github.mikephil.charting.i.a_2.d[2]);
        chartColors.add(com.github.mikephil.charting.i.a_2.d[3]);
        chartColors.add(com.github.mikephil.charting.i.a_2.d[4]);
        chartColors.add(com.github.mikephil.charting.i.a_2.b[0]);
        chartColors.add(com.github.mikephil.charting.i.a_2.b[1]);
        chartColors.add(com.github.mikephil.charting.i.a_2.b[2]);
        chartColors.add(com.github.mikephil.charting.i.a_2.b[3]);
        chartColors.add(com.github.mikephil.charting.i.a_2.b[4]);
        chartColors.add(com.github.mikephil.charting.i.a_2.a[0]);

        // Seven unit icons; unitIconsWhite below holds seven entries with matching names in the
        // same order, so one index picks the same unit in both lists.
        unitIcons.add(R.drawable.unit_china);
        unitIcons.add(R.drawable.unit_europe);
        unitIcons.add(R.drawable.unit_hongkong);
        unitIcons.add(R.drawable.unit_uk);
        unitIcons.add(R.drawable.unit_usa);
        unitIcons.add(R.drawable.unit_jap);
        unitIcons.add(R.drawable.unit_tw);

        unitIconsWhite.add(R.drawable.unit_china_white);
        unitIconsWhite.add(R.drawable.unit_europe_white);
        unitIconsWhite.add(R.drawable.unit_hongkong_white);
        unitIconsWhite.add(R.drawable.unit_uk_white);
        unitIconsWhite.add(R.drawable.unit_usa_white);
        unitIconsWhite.add(R.drawable.unit_jap_white);
        unitIconsWhite.add(R.drawable.unit_tw_white);

        // Sixteen event icons, the same count as chartColors above.
        eventIcons.add(R.drawable.event_default);
        eventIcons.add(R.drawable.event_festivble);
        eventIcons.add(R.drawable.event_brithday);
        eventIcons.add(R.drawable.event_party);
        eventIcons.add(R.drawable.event_wendding);
        eventIcons.add(R.drawable.event_baby);
        eventIcons.add(R.drawable.event_dead);
        eventIcons.add(R.drawable.event_sad);
        eventIcons.add(R.drawable.event_smile);
        eventIcons.add(R.drawable.event_cry);
        eventIcons.add(R.drawable.event_house);
        eventIcons.add(R.drawable.event_fly);
        eventIcons.add(R.drawable.event_needhelp);
        eventIcons.add(R.drawable.event_ill);
        eventIcons.add(R.drawable.event_unversity);
        eventIcons.add(R.drawable.event_newdoor);

        // Sets the channel and network strings before the ad manager is configured.
        AppConfig.init("huawei_free", "tuia");

        // 初始化广告模块
        AdManager.getInstance().setProviderFactory(new TuiaAdProviderFactory());
        AdManager adManager = AdManager.getInstance();
        // The provider factory, the show frequency and init all go to the same AdManager
        // singleton, and both settings are applied before init runs.
        adManager.setShowFrequency(7);
        adManager.init(this, "tuia");
    }
    @Override
    public final void onConfigExpired() {

    }
    public static Context getAppContext() {
        return appContext;
    }

    public static ExecutorService getThreadPool() {
        return threadPool;
    }

    public static List<Integer> getUnitIcons() {
        return unitIcons;
    }
}
