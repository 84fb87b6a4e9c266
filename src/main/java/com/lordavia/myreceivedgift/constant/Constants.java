/*
 * Holds one shared static string used as the default preset key.
 */
package com.lordavia.myreceivedgift.constant;

public final class Constants {
    public static String defaultPreset = "PRE_DEFAULT";
}
