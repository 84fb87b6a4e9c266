// A plain stand-in for the chart library's legend entry, written from the app's callers: the value
// the app sorts entries by (the stand-in draws no legend, so label and colour are not kept).
package com.github.mikephil.charting.c;

import android.graphics.DashPathEffect;

public class e {

    private Integer value;

    public e() {
    }

    public e(String label, d.b form, float formSize, float lineWidth, DashPathEffect dash, int color) {
    }

    public e(String label, d.b form, float formSize, float lineWidth, DashPathEffect dash, int color, int value) {
        this.value = value;
    }

    /** The value the entry stands for. */
    public Integer a() {
        return value;
    }
}
