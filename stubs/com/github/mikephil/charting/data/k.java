// A plain stand-in for the chart library's line data set, written from the app's callers: its
// line colour and dot colours are kept.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class k extends DataSet<Entry> {

    /** How the line joins its points. */
    public enum a_2 { a, b, c }

    private final List<Integer> circleColors = new ArrayList<>(colors);

    public k(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** Sets the line's colour. */
    public void b(int color) {
        colors.clear();
        colors.add(color);
    }

    /** Sets the dots' colours, used in turn. */
    public void c(List<Integer> colors) {
        circleColors.clear();
        circleColors.addAll(colors);
    }

    public List<Integer> getCircleColors() {
        return circleColors;
    }

    // Width, sizes, fill, mode, axis and value texts: drawn plainly here.
    public void a(com.github.mikephil.charting.d.f formatter) {
    }

    public void a(float textSize) {
    }

    public void c(float radius) {
    }

    public void c(int textColor) {
    }

    public void d(float width) {
    }

    public void e(com.github.mikephil.charting.c.h.a_2 axis) {
    }

    public void g(a_2 mode) {
    }

    public void i(int fillColor) {
    }
}
