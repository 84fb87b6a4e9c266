// A plain stand-in for the chart library's value formatter, written from the app's callers.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

public interface f {

    /** Text shown for an entry's value. */
    String a(float value, Entry entry);
}
