/*
 * Tracks whether the whole app has gone to the background and come back, and holds the flags that
 * BaseAdActivity reads and clears on each start and stop. An ActivityTracker registered in
 * onCreate counts started activities. When that count falls to zero it sets stopped, and the next
 * start from zero turns stopped into adPending. The same object receives ad configuration
 * callbacks from AdUtils: it hands each loaded config to AdManager and asks for a fresh one when
 * told the config has expired.
 */
package com.lordavia.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.lordavia.ad.AdManager;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.ad.strategy.AdsConfig;

public class AdApplication extends MultiDexApplication implements AdUtils.ConfigCallback {
    private ActivityTracker tracker;
    /**
     * Set only when an activity starts after every activity had stopped, that is, on a return from
     * the background; BaseAdActivity.onStart clears it after skipping its ad for that start.
     */
    private boolean adPending = false;
    /**
     * True from the moment the started-activity count reaches zero until the next activity starts.
     */
    private boolean stopped = false;
    private boolean inActivity = false;   // 处在 activity 活动期间
    private boolean leftActivity = false; // 离开过 activity

    @Override
    public void onCreate() {
        super.onCreate();

        // register activity tracker
        AdManager.getInstance();
        tracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(tracker);
    }

    @Override
    public void onTerminate() {
        if (tracker != null) {
            unregisterActivityLifecycleCallbacks(tracker);
        }
        super.onTerminate();
    }

    /**
     * Only the started and stopped callbacks matter here: activityCount is the number of
     * activities between those two calls.
     */
    final class ActivityTracker implements ActivityLifecycleCallbacks {
        private AdApplication application = AdApplication.this;
        private int activityCount = 0;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
            // On a cold launch stopped is still false, so no ad is marked pending.
            if(activityCount == 0) {
                //any of activity was stopped, so value of stopped will be true
                if(application.isStopped()) {
                    application.adPending = true;
                }

                application.clearStopped();
            }
            activityCount ++;
        }

        @Override
        public final void onActivityResumed(Activity activity) {

        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // Switching from activity A to B starts B before A stops, so the count goes 1, 2, 1
            // and never reaches zero; only leaving every activity marks stopped.
            activityCount--;
            if(activityCount == 0) {
                application.markStopped();
            }

        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {

        }
    }


    public final boolean isAdPending() {
        return this.adPending;
    }

    public final void clearAdPending() {
        this.adPending = false;
    }

    public final void markStopped() {
        this.stopped = true;
    }

    public final boolean isStopped() {
        return this.stopped;
    }

    public final void clearStopped() {
        this.stopped = false;
    }

    public final void markInActivity() {
        this.inActivity = true;
    }

    public final void markOutOfActivity() {
        this.inActivity = false;
        this.leftActivity = true;
    }

    public final boolean isInActivity() {
        return this.inActivity;
    }

    public final boolean hasLeftActivity() {
        return this.leftActivity;
    }

    /**
     * adPending is not touched here; BaseAdActivity.onStart clears it separately.
     */
    public final void resetFlags() {
        this.inActivity = false;
        this.stopped = false;
        this.leftActivity = false;
    }

    @Override
    public final void onConfigLoaded(AdsConfig c, boolean fromLocal) {
        AdManager.getInstance().setAdsConfig(c);

        // A config with fromLocal true only updates AdManager; otherwise the broadcast also
        // announces it.
        if (!fromLocal) {
            Intent intent = new Intent("com.lordavia.ad.action.configuration.load");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendBroadcast(intent);
        }
    }


    @Override
    public void onConfigExpired() {
        // Passes this application, which implements AdUtils.ConfigCallback.
        AdUtils.fetchRemoteConfig(AdApplication.this);
    }
}
