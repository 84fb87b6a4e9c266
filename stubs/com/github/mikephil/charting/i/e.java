// A plain stand-in for the chart library's point, written from its callers (charting.i.j and the
// pie page): an x and a y.
package com.github.mikephil.charting.i;

public class e {

    public final float x;
    public final float y;

    public e(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static e a(float x, float y) {
        return new e(x, y);
    }
}
