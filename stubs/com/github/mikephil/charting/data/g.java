// A plain stand-in for the chart library's line data, written from the app's callers.
package com.github.mikephil.charting.data;

public class g extends ChartData<k> {

    /** Adds a line data set. */
    public void a(k set) {
        sets.add(set);
    }
}
