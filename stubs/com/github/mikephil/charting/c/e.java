// A plain stand-in for the chart library's legend entry, written from the app's callers: a label,
// a colour and the value the app sorts entries by.
package com.github.mikephil.charting.c;

import android.graphics.DashPathEffect;

public class e {

    private String label;
    private int color;
    private Integer value;

    public e() {
    }

    public e(String label, d.b form, float formSize, float lineWidth, DashPathEffect dash, int color) {
        this.label = label;
        this.color = color;
    }

    public e(String label, d.b form, float formSize, float lineWidth, DashPathEffect dash, int color, int value) {
        this(label, form, formSize, lineWidth, dash, color);
        this.value = value;
    }

    /** The value the entry stands for. */
    public Integer a() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }
}
