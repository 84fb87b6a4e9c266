// A plain stand-in for the chart library's data set, written from the app's callers: its entries
// and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DataSet<E extends Entry> {

    private final List<E> entries = new ArrayList<>();
    protected final List<Integer> colors = new ArrayList<>();

    public DataSet(List<E> entries, String label) {
        this.entries.addAll(entries);
        colors.add(Color.GRAY);
    }

    /** Replaces the entries. */
    public void b(List<E> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    /** Sets the colours, used in turn for the entries. */
    public void a(int[] colors) {
        this.colors.clear();
        for (int color : colors)
            this.colors.add(color);
    }

    public void a(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    /** Values drawn as text or not; no text is drawn here. */
    public void a(boolean drawValues) {
    }

    public List<E> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
