/*
 * Turns a chart axis value into a month label by indexing the fragment's month-name array,
 * wrapping past its end.
 */
package com.lordavia.myreceivedgift.timereport;

import com.github.mikephil.charting.d.d;

final class MonthAxisFormatter implements d {
    private TimeReportFragment fragment;

    MonthAxisFormatter(TimeReportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The cast applies before the modulo, so with twelve names the value 13.0 becomes index 13 %
     * 12 = 1.
     */
    public final String a(float value) {
        return fragment.monthNames[(int) value % fragment.monthNames.length];
    }
}
