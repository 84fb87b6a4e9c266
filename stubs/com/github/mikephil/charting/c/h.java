// A plain stand-in for the chart library's y axis, written from the app's callers.
package com.github.mikephil.charting.c;

public class h extends Axis {

    /** Which y axis, left or right, a data set is read against. */
    public enum a_2 { a, b }
}
