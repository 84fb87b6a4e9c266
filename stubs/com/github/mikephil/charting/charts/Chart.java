// A plain stand-in for the chart library's chart view, written from the app's callers: it keeps the
// data, axes, legend and description it is given, animates a phase from 0 to 1, and leaves the
// drawing to the three charts.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.Part;
import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    /** Share of each value drawn, raised from 0 to 1 by an animation. */
    protected float phase = 1f;
    private final Part description = new Part();
    private final d legend = new d();
    private final g xAxis = new g();
    private final h leftAxis = new h();
    private final h rightAxis = new h();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the data and redraws. */
    public void a(T data) {
        this.data = data;
        invalidate();
    }

    /** The data last set, or null. */
    public T S() {
        return data;
    }

    /** Redraws after the data changed in place. */
    public void i() {
        invalidate();
    }

    /** Grows the values from nothing to full over the given milliseconds. */
    public void d(int millis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public Part O() {
        return description;
    }

    public d P() {
        return legend;
    }

    public g H() {
        return xAxis;
    }

    public h t() {
        return leftAxis;
    }

    public h u() {
        return rightAxis;
    }

    // Touch, zoom and drawing switches: this stand-in has none of them, so it keeps none.
    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void c(boolean on) {
    }

    public void d(boolean on) {
    }

    public void e(boolean on) {
    }

    public void f(boolean on) {
    }

    public void g(boolean on) {
    }

    public void h(boolean on) {
    }
}
