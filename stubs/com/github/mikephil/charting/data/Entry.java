// A plain stand-in for the chart library's entry, written from the app's callers: an x and a value.
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The value. */
    public float a() {
        return y;
    }

    public float getX() {
        return x;
    }
}
