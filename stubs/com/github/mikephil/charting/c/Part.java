// A plain stand-in for the chart library's chart parts (description, legend, axes), written from
// the app's callers.
package com.github.mikephil.charting.c;

public class Part {

    /** Shows or hides the part; the stand-in draws none of them. */
    public void b(boolean enabled) {
    }
}
