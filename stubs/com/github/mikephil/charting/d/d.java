// A plain stand-in for the chart library's axis label formatter, written from the app's callers.
package com.github.mikephil.charting.d;

public interface d {

    /** Names a value on the axis. */
    String a(float value);
}
