// A plain stand-in for the chart library's bar data, written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class a_2 extends ChartData<com.github.mikephil.charting.f.b.a_2> {

    public a_2(List<com.github.mikephil.charting.f.b.a_2> sets) {
        this.sets.addAll(sets);
    }
}
