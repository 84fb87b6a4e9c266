/*
 * Shows a launch screen that waits for the ad configuration, may ask for runtime permissions, then
 * shows a splash ad or waits on a timer, and finally opens MainActivity. Control runs from
 * onCreate to requestPermissionsThenLoad, either at once or from a broadcast. From there it goes
 * through the permission request and its result or the settings dialog, then to loadSplashAd, and
 * on to the ad listener, the ad timeout or the plain launch timer. Every exit path ends in
 * startMainActivity, which the mainLaunched flag lets run only once. The handler's pending
 * runnables, the ad and the receiver are all released in onDestroy.
 */
package com.lordavia.myreceivedgift.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.core.SplashAd;
import com.lordavia.core.AdApplication;
import com.lordavia.core.channel.AppConfig;
import com.lordavia.ad.strategy.AdUtils;
import com.lordavia.gratitudelist.R;
import com.lordavia.myreceivedgift.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends FragmentActivity {

    private SplashAd splashAd;


    /**
     * Set only when the ad is clicked; onResume reads it and leaves the splash once the user comes
     * back.
     */
    private boolean adFinished;
    /**
     * Main-looper handler that carries both the plain launch timer and the ad timeout, so either
     * one can be removed with removeCallbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable launchMainRunnable = () -> startMainActivity();
    /**
     * Guard read by startMainActivity so that the several paths that can end the splash open
     * MainActivity just once.
     */
    private boolean mainLaunched = false;
    /**
     * Filled from R.color.ad_background in loadSplashAd; onShown paints the container with it only
     * on the isFacebookNetwork branch.
     */
    private int backgroundColor = 0;

    private ShimmerFrameLayout shimmerLayout;
    private BroadcastReceiver configReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return to the splash from a clicked ad, so resetFlags
        // is called each time; any other Application type is skipped.
        if (getApplication() instanceof AdApplication) {
            ((AdApplication) getApplication()).resetFlags();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        shimmerLayout = findViewById(R.id.shimmer_layout);
        // The receiver stays registered until onDestroy, so each configuration-loaded broadcast
        // calls requestPermissionsThenLoad again.
        if (AdManager.getInstance().hasAdsConfig()) {
            // 配置已加载，直接开始
            requestPermissionsThenLoad();
        } else {
            // 等待配置加载完成后再开始
            if (configReceiver == null) {
                configReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        requestPermissionsThenLoad();
                    }
                };
            }
            registerReceiver(configReceiver, new IntentFilter("com.lordavia.ad.action.configuration.load"));
        }
    }

    /**
     * The branches are tested in order, so isFacebookNetwork wins over isFullScreenSplash, which
     * wins over isQqNetwork. Only the first and third branches ask for a named network config; the
     * other two use the default placement id.
     */
    private void loadSplashAd() {
        backgroundColor = ContextCompat.getColor(this, R.color.ad_background);
        AdManager adManager = AdManager.getInstance();
        ViewGroup splashAdContainer;
        if (adManager.isEnabled()) {
            if (AppConfig.getInstance().isFacebookNetwork()) {
                // Facebook Splash 使用 ad_container 容器
                splashAdContainer = (LinearLayout) findViewById(R.id.ad_container);
                splashAd = adManager.createSplashAd("facebook", adManager.getConfig("facebook").getExtra("splash"));
            } else if (AppConfig.getInstance().isFullScreenSplash()) {
                // 使用广告容器的父布局作为全屏容器
                splashAdContainer = (RelativeLayout) findViewById(R.id.splash_ad_container).getParent();
                splashAd = adManager.createSplash(adManager.getDefaultConfig().getPlacementId());
            } else if (AppConfig.getInstance().isQqNetwork()) {
                splashAdContainer = (RelativeLayout) findViewById(R.id.splash_ad_container);
                splashAd = adManager.createSplashAd("gdt", adManager.getConfig("gdt").getPlacementId());
            } else {
                splashAdContainer = (RelativeLayout) findViewById(R.id.splash_ad_container);
                splashAd = adManager.createSplash(adManager.getDefaultConfig().getPlacementId());
            }
            // Held weakly and read back in onShown, which checks both the reference and its target
            // for null before painting.
            adContainer = new WeakReference<>(splashAdContainer);
            splashAd.setListener(new SplashAd.SplashListener() {

                @Override
                public void onError() {
                    // The pending timeout is dropped before leaving, so it cannot make a second
                    // launch attempt.
                    shimmerLayout.stopShimmerAnimation();
                    cancelAdTimeout();
                    startMainActivity();
                }

                @Override
                public void onShown() {
                    shimmerLayout.stopShimmerAnimation();
                    cancelAdTimeout();
                    if (AppConfig.getInstance().isFacebookNetwork() && adContainer != null && adContainer.get() != null) {
                        adContainer.get().setBackgroundColor(backgroundColor);
                    }
                }

                @Override
                public void onClick() {
                    // Does not leave the splash here; onResume does that once the user returns
                    // from the clicked ad.
                    adFinished = true;
                }

                @Override
                public void onDismiss() {
                    cancelAdTimeout();
                    startMainActivity();
                }
            });
            // The ad is shown before the timeout is posted; onError, onShown and onDismiss all
            // remove the timeout, so it fires only if none of them arrives in time.
            splashAd.show(this, splashAdContainer);
            // 超时后广告仍未结束，则直接启动主界面
            handler.postDelayed(adTimeoutRunnable, !AppConfig.getInstance().isOverseas() ? 2000 : 5000);
        } else {
            // Splash 广告未启用，2 秒后启动主界面
            cancelLaunchTimer();
            // cancelLaunchTimer just above removes any earlier pending launch, so repeated calls
            // leave a single 2000 ms timer.
            handler.postDelayed(launchMainRunnable, 2000);
        }
    }

    private WeakReference<ViewGroup> adContainer;
    /**
     * Fires 2000 ms after show when isOverseas is false and 5000 ms when it is true. It opens
     * MainActivity only if an ad exists and has not been dismissed, and it first drops any plain
     * launch timer.
     */
    private Runnable adTimeoutRunnable = () -> {
        if (splashAd != null && !splashAd.isDismissed()) {
            cancelLaunchTimer();
            startMainActivity();
        }
    };

    private void cancelLaunchTimer() {
        handler.removeCallbacks(launchMainRunnable);
    }

    private void cancelAdTimeout() {
        handler.removeCallbacks(adTimeoutRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer runs while the screen is visible and is stopped in onPause; if the ad was
        // clicked, coming back here ends the splash.
        shimmerLayout.startShimmerAnimation();
        if (adFinished) {
            startMainActivity();
        }
    }

    @Override
    public void onPause() {
        shimmerLayout.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both runnables are removed so no delayed launch fires after the activity is gone; the
        // receiver is unregistered only if it was created, which is also the only case in which it
        // was registered.
        cancelLaunchTimer();
        cancelAdTimeout();
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (configReceiver != null) {
            unregisterReceiver(configReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both down and up, so back cannot leave the splash while
        // an ad or timer is pending.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Do nothing.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void startMainActivity() {
        // Returns at once after the first call, whichever of the listener, the timers, onResume or
        // the permission result got here first.
        if (mainLaunched) return;
        mainLaunched = true;
        Intent intent = new Intent(this, MainActivity.class);
        // The ad's error message, when there is one, goes into the splashAdUrl extra. The fade
        // animations replace the default transition, and finish takes the splash off the back
        // stack.
        if (splashAd != null && splashAd.getErrorMsg() != null) {
            intent.putExtra("splashAdUrl", splashAd.getErrorMsg());
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For this request code the ad loads only if no result is PERMISSION_DENIED; any other
        // outcome falls through to the checks below.
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                loadSplashAd();
                return;
            }
        }
        // 权限被拒绝，检查是否全部勾选了“永不询问”
        List<String> requiredPermissions = getRequiredPermissions();
        // Counts the permissions that are missing and have no rationale to show. For example, with
        // three required permissions of which two are in that state, the count is 2, not 3, so the
        // code moves on to the missing-permission check, which still shows the dialog.
        int neverAskCount = 0;
        for (String permission : requiredPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    && !AdUtils.hasPermission(this, permission)) {
                neverAskCount++;
            }
        }
        if (neverAskCount == requiredPermissions.size()) {
            // 显示弹窗说明权限的重要性，点击确定后跳转到设置页面
            showPermissionDialog();
            return;
        }
        // 仍有权限未授予时同样显示弹窗
        boolean missingPermission = false;
        for (String permission : getRequiredPermissions()) {
            if (!AdUtils.hasPermission(this, permission)) {
                missingPermission = true;
                break;
            }
        }
        if (missingPermission) {
            showPermissionDialog();
            return;
        }
        // Reached only when no required permission is missing; MainActivity then opens without any
        // splash ad.
        startMainActivity();
    }

    private void showPermissionDialog() {
        // Not cancelable, so a button must be chosen. OK opens this app's system settings page and
        // finishes the splash; Cancel carries on to loadSplashAd without the permissions.
        new AlertDialog.Builder(this).setMessage(R.string.request_permissions).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    finish();
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> loadSplashAd()).show();
    }

    /**
     * Rebuilt from AppConfig on each call. isOverseas adds phone-state and storage, and the
     * else-if chain adds fine location at most once, so the list holds zero to three entries;
     * overseas together with isQqNetwork gives three.
     */
    private static List<String> getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        // 非国内渠道申请电话状态和存储权限
        if (AppConfig.getInstance().isOverseas()) {
            permissions.addAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
        // 根据广告渠道添加位置权限
        if (AppConfig.getInstance().isQqNetwork()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (AppConfig.getInstance().needsLocationPermission()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (AppConfig.getInstance().needsLocationAccess()) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return permissions;
    }

    /**
     * Request code that onRequestPermissionsResult matches before it can load the ad directly.
     */
    private final static int REQUEST_PERMISSIONS = 1024;

    private void requestPermissionsThenLoad() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                AppConfig.getInstance().isPermissionRequestEnabled() && AppConfig.getInstance().isOverseas()) {
            // 非国内 Android 6.0 及以上：请求所需权限
            List<String> requiredPermissions = getRequiredPermissions();
            List<String> permissions = new ArrayList<>();
            // Only permissions not yet granted are requested; if none remain, the request is
            // skipped and the ad loads directly, so onRequestPermissionsResult never runs.
            for (String permission : requiredPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (permissions.size() != 0) {
                String[] requestPermissions = new String[permissions.size()];
                permissions.toArray(requestPermissions);
                requestPermissions(requestPermissions, REQUEST_PERMISSIONS);
            } else {
                loadSplashAd();
            }
        } else {
            // 否则直接加载广告
            loadSplashAd();
        }
    }

}
