package com.lordavia.myreceivedgift.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lordavia.myreceivedgift.application.BaseApplication;

/**
 * In-app broadcasts through LocalBroadcastManager on the application context: records changed,
 * money unit changed, ads removed.
 */
public final class BroadcastUtil {
    public static final String updateUiAction = "com.lordavia.gratitudelist.UPDATE_UI";
    public static final String updateUnitAction = "com.lordavia.gratitudelist.UPDATE_UNIT";
    public static final String removeAdAction = "com.lordavia.gratitudelist.REMOVE_AD";
    private static final String commentedAction = "com.lordavia.gratitudelist.COMMENTED";

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager().registerReceiver(receiver, filter);
    }

    /**
     * Drops every registration of this receiver, whichever register method made it.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    public static void sendLocalBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }

    public static void registerCommentedReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(commentedAction));
    }

    public static void registerRemoveAdReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, new IntentFilter(removeAdAction));
    }
}
