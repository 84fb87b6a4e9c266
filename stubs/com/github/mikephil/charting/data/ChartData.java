// A plain stand-in for the chart library's chart data, written from the app's callers: a list of
// data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class ChartData<T> {

    protected final List<T> sets = new ArrayList<>();

    /** The data set at the given index. */
    public T c(int index) {
        return sets.get(index);
    }

    /** How many data sets there are. */
    public int d() {
        return sets.size();
    }

    /** Told that the sets changed; nothing is cached here. */
    public void b() {
    }
}
