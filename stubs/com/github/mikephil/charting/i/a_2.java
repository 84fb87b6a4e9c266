// A plain stand-in for the chart library's colour lists, written from the app's callers: five
// lists of five colours each, and one single colour.
package com.github.mikephil.charting.i;

public class a_2 {

    public static final int[] a = {0xFFEF9A9A, 0xFF90CAF9, 0xFFA5D6A7, 0xFFFFE082, 0xFFCE93D8};
    public static final int[] b = {0xFF795548, 0xFF00BCD4, 0xFF9E9E9E, 0xFFAD1457, 0xFF283593};
    public static final int[] c = {0xFF4E342E, 0xFF006064, 0xFF33691E, 0xFFF57F17, 0xFF4A148C};
    public static final int[] d = {0xFF1ABC9C, 0xFFE67E22, 0xFFC0392B, 0xFF34495E, 0xFF8BC34A};
    public static final int[] e = {0xFF3498DB, 0xFF2ECC71, 0xFFE84393, 0xFFF1C40F, 0xFF6C5CE7};

    /** A single blue. */
    public static int a() {
        return 0xFF33B5E5;
    }
}
