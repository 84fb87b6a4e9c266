// A plain stand-in for the chart library's legend, written from the app's callers: the stand-in
// draws no legend, so neither its entries nor its layout settings are kept.
package com.github.mikephil.charting.c;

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

    // Entries, wrapping, placement and drawing inside the chart: not drawn here.
    public void b() {
    }

    public void b(List<e> entries) {
    }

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
