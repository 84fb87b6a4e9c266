// A plain stand-in for the chart library's pie entry, written from the app's callers: a value; the
// label it is given is not drawn.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        super(0f, value);
    }
}
