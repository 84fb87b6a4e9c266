package com.lordavia.ad;

/**
 * Has no members; AdManager imports the AdUtils from the strategy package instead.
 */
public final class AdUtils {
}
