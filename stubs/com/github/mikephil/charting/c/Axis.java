// A plain stand-in for the chart library's axis, written from the app's callers: the stand-in draws
// no axis, so its settings are not kept.
package com.github.mikephil.charting.c;

public class Axis extends Part {

    /** Grid lines on or off. */
    public void a(boolean gridLines) {
    }

    /** Sets the lowest value on the axis; values are drawn from 0 here. */
    public void b(float minimum) {
    }
}
