package com.lordavia.ad.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Loads the ad settings and holds the small helpers the app shares: preferences, number and date
 * text, photo rotation and sizes. loadAdConfig keeps the application context for the preference
 * helpers, so they work once the application has started.
 */
public final class AdUtils {
    private static Context appContext;

    /**
     * Receives the ad settings; fromLocal is true for the settings that ship with the app.
     */
    public interface ConfigCallback {
        void onConfigLoaded(AdsConfig config, boolean fromLocal);

        void onConfigExpired();
    }

    /**
     * Applies the local default settings (no placement rules, so every ad position may show).
     * A null callback means the application itself, when it is a ConfigCallback.
     */
    public static void loadAdConfig(Context context, ConfigCallback callback) {
        appContext = context.getApplicationContext();
        if (callback == null && appContext instanceof ConfigCallback) {
            callback = (ConfigCallback) appContext;
        }
        if (callback != null) {
            callback.onConfigLoaded(defaultConfig(), true);
        }
    }

    /**
     * There is no settings server: the remote settings are the local default.
     */
    public static void fetchRemoteConfig(ConfigCallback callback) {
        callback.onConfigLoaded(defaultConfig(), false);
    }

    private static AdsConfig defaultConfig() {
        return new AdsConfig(new ArrayList<AdPlacement>());
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public static int getPrefInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * Groups the digits of a number, e.g. "-12345" gives "-12,345"; text that is no number is
     * returned as it is.
     */
    public static String formatAmount(String amount) {
        try {
            return new DecimalFormat("#,##0.##").format(Double.parseDouble(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatDate(Timestamp timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(timestamp);
    }

    /**
     * The clockwise rotation in degrees that the photo's EXIF orientation asks for, 0 when the
     * file has none or cannot be read.
     */
    public static int getExifRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dpToPixels(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * value as a percentage of total, 0 when total is 0.
     */
    public static float percentage(int value, int total) {
        return total == 0 ? 0f : value * 100f / total;
    }
}
