// A plain stand-in for the chart library's combined data, written from the app's callers: it holds
// the line data sets.
package com.github.mikephil.charting.data;

public class i extends ChartData<k> {

    /** Sets the line data. */
    public void a(g lineData) {
        sets.clear();
        for (int n = 0; n < lineData.d(); n++)
            sets.add(lineData.c(n));
    }

    /** The largest x of all entries. */
    public float h() {
        float max = 0f;
        for (k set : sets)
            for (Entry entry : set.getEntries())
                max = Math.max(max, entry.getX());
        return max;
    }
}
