// A plain stand-in for the chart library's pie data, written from the app's callers: one pie data
// set.
package com.github.mikephil.charting.data;

public class n extends ChartData<o> {

    public n(o set) {
        sets.add(set);
    }

    // Look of the value texts: no text is drawn here.
    public void a(com.github.mikephil.charting.d.f formatter) {
    }

    public void a(float textSize) {
    }

    public void d(int textColor) {
    }
}
