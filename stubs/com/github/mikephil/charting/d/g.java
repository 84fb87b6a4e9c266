// A plain stand-in for the chart library's percent formatter, written from the app's callers.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;

public class g implements f {

    @Override
    public String a(float value, Entry entry) {
        return String.format(java.util.Locale.ROOT, "%.1f %%", value);
    }
}
