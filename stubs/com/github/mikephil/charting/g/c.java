// A plain stand-in for the chart library's selection listener, written from the app's callers.
package com.github.mikephil.charting.g;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.d;

public interface c {

    /** An entry was selected. */
    void a(Entry entry, d highlight);

    /** Nothing is selected any more. */
    void a();
}
