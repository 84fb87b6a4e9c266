// A plain stand-in for the chart library's legend, written from the app's callers: it keeps the
// entries it is given; layout settings are not drawn.
package com.github.mikephil.charting.c;

import java.util.ArrayList;
import java.util.List;

public class d extends Part {

    /** Shape of an entry's mark. */
    public enum b { a, b, c, d, e }

    /** Horizontal place. */
    public enum c { a, b }

    /** Direction of the entries. */
    public enum d_2 { a, b }

    /** Vertical place. */
    public enum f { a, b, c }

    private final List<e> entries = new ArrayList<>();

    /** Drops the entries given before. */
    public void b() {
        entries.clear();
    }

    /** Sets the entries to show. */
    public void b(List<e> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public List<e> getEntries() {
        return entries;
    }

    // Wrapping, placement and drawing inside the chart: not drawn here.
    public void c(boolean wrap) {
    }

    public void a(boolean inside) {
    }

    public void a(c horizontal) {
    }

    public void b(f vertical) {
    }

    public void c(d_2 orientation) {
    }
}
