// A plain stand-in for the chart library's bar data set, written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class b extends DataSet<BarEntry> implements com.github.mikephil.charting.f.b.a_2 {

    public b(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
