// A plain stand-in for the chart library's pie data set, written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.List;

public class o extends DataSet<PieEntry> {

    public o(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    // Icons, gaps between slices and the selected slice's shift: not drawn here.
    public void b(boolean drawIcons) {
    }

    public void c(float space) {
    }

    public void d(float shift) {
    }

    public void a(com.github.mikephil.charting.i.e iconsOffset) {
    }
}
