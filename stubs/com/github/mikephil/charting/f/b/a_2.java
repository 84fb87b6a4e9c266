// A plain stand-in for the chart library's bar data set type, written from the app's callers.
package com.github.mikephil.charting.f.b;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface a_2 {

    List<BarEntry> getEntries();

    List<Integer> getColors();
}
