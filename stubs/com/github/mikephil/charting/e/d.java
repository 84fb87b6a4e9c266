// A plain stand-in for the chart library's highlight, written from the app's callers: which entry
// of the data set is selected.
package com.github.mikephil.charting.e;

public class d {

    private final float x;

    public d(float x) {
        this.x = x;
    }

    /** Position of the selected entry in its data set. */
    public float a() {
        return x;
    }
}
