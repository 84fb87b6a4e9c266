/*
 * Ties each activity's start and stop to the flags in AdApplication, deciding when to ask
 * AdManager for an ad and when to offer a rating dialog. On start it marks the app as in an
 * activity. It then requests an ad unless it is returning via onActivityResult or coming back from
 * the background. If the user had left an activity before, it also posts a rating task that runs
 * 1.5 seconds later on the main thread. On stop it marks the app as out of the activity and
 * cancels that task; under any other Application class both callbacks do only the superclass work.
 */
package com.lordavia.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.lordavia.ad.AdManager;
import com.lordavia.core.AdApplication;
import com.lordavia.core.rate.RateHelper;

import java.lang.ref.WeakReference;

public abstract class BaseAdActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so the rating task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most one task is posted at a time; a new start replaces it.
     */
    private BaseAdActivity.DelayedRateTask delayedTask;
    /**
     * Set by onActivityResult and reset at the end of every onStart, so it affects one start only.
     */
    private boolean returnedFromActivity = false;

    @Override
    protected void onStop() {
        super.onStop();
        if (this.getApplication() instanceof AdApplication) {
            AdApplication application = (AdApplication) this.getApplication();
            // Only the first stop after a start changes the flags; leftActivity then stays true
            // until resetFlags.
            if (application.isInActivity()) {
                application.markOutOfActivity();
                if (delayedTask != null) {
                    handler.removeCallbacks(delayedTask);
                    delayedTask = null;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!(this.getApplication() instanceof AdApplication)) {
            return;
        }

        AdApplication application = (AdApplication) this.getApplication();
        application.markInActivity();

        // Read before resetFlags below can clear it.
        boolean leftActivity = application.hasLeftActivity();

        // no ad when returning from another activity or when an ad is pending
        if (!returnedFromActivity && !application.isAdPending()) {
            AdManager.getInstance().maybeShowAd(this, null);
        }

        // Cleared whether or not an ad was requested, so a return from the background suppresses
        // just this one ad.
        application.clearAdPending();

        if (returnedFromActivity) {    // returned from activity
            application.resetFlags();
        } else if (leftActivity) {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
            }

            delayedTask = new BaseAdActivity.DelayedRateTask();
            // run re-checks isInActivity after the delay, and onStop removes the task, so the
            // dialog appears only if the user is still in an activity after 1.5 s.
            handler.postDelayed(delayedTask, 1500);
        }

        returnedFromActivity = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 标记从另一个 activity 返回
        returnedFromActivity = true;
    }

    final class DelayedRateTask implements Runnable {
        private BaseAdActivity activity = BaseAdActivity.this;

        @Override
        public final void run() {
            if (activity.getApplication() != null && activity.getApplication() instanceof AdApplication) {
                AdApplication application = (AdApplication) activity.getApplication();
                if (application.isInActivity()) {
                    RateHelper.showRateDialog(new WeakReference<Context>(activity));
                }
            }
        }
    }
}
