// A plain stand-in for the chart library's x axis, written from the app's callers: it keeps its
// largest value.
package com.github.mikephil.charting.c;

public class g extends Axis {

    /** Where the axis is drawn. */
    public enum a_2 { a, b, c }

    private float maximum;

    /** Position of the axis; the stand-in draws no axis. */
    public void b(a_2 position) {
    }

    /** Step between labels; no labels are drawn here. */
    public void a(float step) {
    }

    /** Sets how a value on the axis is named; no labels are drawn here. */
    public void a(com.github.mikephil.charting.d.d formatter) {
    }

    /** Sets the largest value on the axis. */
    public void c(float maximum) {
        this.maximum = maximum;
    }

    public float getMaximum() {
        return maximum;
    }
}
