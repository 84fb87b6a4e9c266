package com.lordavia.gratitudelist;

/**
 * Build constants of the app, written by hand: the Maven build has no Android plugin to generate
 * them.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lordavia.gratitudelist";
}
