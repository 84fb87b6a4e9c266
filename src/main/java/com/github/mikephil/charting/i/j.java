package com.github.mikephil.charting.i;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Holds the chart's current viewport settings: content area, offsets,
 * scale and translation levels.
 */
public class j {

    /**
     * Touch matrix holding the chart's current scale and translation; p() hands out this same
     * instance.
     */
    protected final Matrix a = new Matrix();
    private RectF b = new RectF();

    private float c = 0.0f;
    private float d = 0.0f;

    /**
     * Bounds for the Y scale (e_3 to f) and the X scale (g to h); the defaults allow no zoom below
     * 1 and no upper limit.
     */
    private float e_3 = 1f, f = Float.MAX_VALUE;
    private float g = 1f, h = Float.MAX_VALUE;
    /**
     * Current X scale (i) and Y scale (j), as clamped in the matrix refresh.
     */
    private float i = 1f;

    private float j = 1f;

    /**
     * contains the current translation
     */
    private float k = 0f;
    /**
     * Current Y translation, clamped like the X translation above.
     */
    private float l = 0f;

    private float m = 0f;

    private float n = 0f;

    private Matrix o = new Matrix();

    /**
     * Scratch buffer for the nine matrix values, reused on every refresh.
     */
    private float[] p = new float[9];

    /**
     * Sets the width and height of the chart and keeps the current offsets.
     */
    public final void a(float width, float height) {
        // Read the offsets before changing the size, since the right and bottom offsets are
        // derived from the old width and height. Example: width 500 with right 480 keeps an offset
        // of 20, so at width 600 right becomes 580.
        float left = b.left;
        float top = b.top;
        float right = b();
        float bottom = d();

        this.d = height;
        this.c = width;

        a(left, top, right, bottom);
    }

    /**
     * Sets the content rect from the given offsets to the view borders.
     */
    public final void a(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        // Right and bottom are stored as absolute positions, while left and top double as offsets.
        b.set(offsetLeft, offsetTop, c - offsetRight, d - offsetBottom);
    }

    public final float a() {
        return b.left;
    }

    /**
     * Offset from the right view border, e.g. width 500 and right 480 give 20.
     */
    public final float b() {
        return c - b.right;
    }

    public final float c() {
        return b.top;
    }

    public final float d() {
        return d - b.bottom;
    }

    public final float e() {
        return b.top;
    }

    public final float f() {
        return b.left;
    }

    public final float g() {
        return b.right;
    }

    public final float h() {
        return b.bottom;
    }

    public final float i() {
        return b.width();
    }

    public final float j() {
        return b.height();
    }

    public final RectF k() {
        return b;
    }

    public final e l() {
        return e.a(b.centerX(), b.centerY());
    }

    public final float m() {
        return d;
    }

    public final float n() {
        return c;
    }

    /**
     * Shorter side of the content rect.
     */
    public final float o() {
        return Math.min(b.width(), b.height());
    }

    /**
     * Writes the current matrix, scaled by the given factors around the given pivot, into the output matrix.
     */
    public final void a(final float scaleX, final float scaleY, final float pivotX, final float pivotY,
            final Matrix outputMatrix) {

        outputMatrix.reset();
        outputMatrix.set(a);

        // postScale applies after the current transform, so the pivot is in view coordinates.
        outputMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
    }

    /**
     * Takes over the given matrix, limits its scale and translation to the allowed range
     * and copies the result back into it.
     */
    public final Matrix a(Matrix newMatrix, View chart, boolean invalidate) {
        // Adopt the new matrix first; the clamping below works on the touch matrix and is then
        // copied back.
        a.set(newMatrix);
        Matrix zoomMatrix = a;

        RectF limitRect = b;
        zoomMatrix.getValues(p);
        // Indices follow android.graphics.Matrix: MSCALE_X 0, MTRANS_X 2, MSCALE_Y 4, MTRANS_Y 5.
        int MATRIX_TRANS_X = 2;
        float oldTransX = p[MATRIX_TRANS_X];
        int MATRIX_SCALE_X = 0;
        float oldScaleX = p[MATRIX_SCALE_X];
        int MATRIX_TRANS_Y = 5;
        float oldTransY = p[MATRIX_TRANS_Y];
        int MATRIX_SCALE_Y = 4;
        float oldScaleY = p[MATRIX_SCALE_Y];

        // Scale is clamped before translation because the translation limits depend on the clamped
        // scale.
        i = Math.min(Math.max(g, oldScaleX), h);
        j = Math.min(Math.max(e_3, oldScaleY), f);

        float width;
        float height;
        if (limitRect != null) {
            width = limitRect.width();
            height = limitRect.height();
        } else {
            height = 0.f;
            width = 0.f;
        }

        // X translation is kept within [-width*(scale-1), 0]. Example: width 400 at scale 2 allows
        // -400 to 0.
        k = Math.min(Math.max(oldTransX, -width * (i - 1.f)), 0.f);
        // Y translation is kept within [0, height*(scale-1)]. Example: height 300 at scale 1.5
        // allows 0 to 150.
        l = Math.max(Math.min(oldTransY, height * (j - 1.f) + 0.f), -0.f);

        p[MATRIX_TRANS_X] = k;
        p[MATRIX_SCALE_X] = i;

        p[MATRIX_TRANS_Y] = l;
        p[MATRIX_SCALE_Y] = j;
        // Only scale and translation are overwritten; skew and perspective entries keep the
        // incoming values.
        zoomMatrix.setValues(p);

        if (invalidate) {
            chart.invalidate();
        }

        // Write the clamped values back so the caller's matrix matches the touch matrix.
        newMatrix.set(a);

        return newMatrix;
    }

    /**
     * Returns the 'touch-matrix'.
     */
    public final Matrix p() {
        return a;
    }

    /**
     * Checks if the given x position lies within the left and right bounds.
     */
    public final boolean a(float x) {
        return c(x) && d(x);
    }


    /**
     * Checks if the given y position lies within the top and bottom bounds.
     */
    public final boolean b(float y) {
        return e(y) && f(y);
    }

    /**
     * Check if the bounds are in the left bounds limits.
     */
    public final boolean c(float x) {
        // Allows one pixel of tolerance on the left edge.
        return b.left <= (x + 1.f);
    }

    /**
     * Check if the bounds are in the right bounds limits.
     */
    public final boolean d(float x) {
        // x is truncated to two decimals and given one pixel of tolerance, e.g. 300.567 is
        // compared as 299.56.
        return b.right >= ((int) (x * 100.f) / 100.f) - 1f;
    }

    /**
     * Check if the bounds are in the top bounds limits.
     */
    public final boolean e(float y) {
        // Top edge check has no tolerance.
        return b.top <= y;
    }

    /**
     * Check if the bounds are in the bottom bounds limits.
     */
    public final boolean f(float y) {
        // y is truncated to two decimals but gets no extra tolerance.
        return b.bottom >= ((int) (y * 100.f) / 100.f);
    }

    public final float q() {
        return i;
    }

    public final float r() {
        return j;
    }

    /**
     * True when the Y scale is at or below its minimum and that minimum is at most 1.
     */
    public final boolean s() {
        return !(j > e_3) && !(e_3 > 1.0f);
    }

    /**
     * Same as s() for the X axis.
     */
    public final boolean t() {
        return !(i > g) && !(g > 1.0f);
    }

    /**
     * True while the X scale can still shrink; v() is true while it can still grow.
     */
    public final boolean u() {
        return i > g;
    }

    public final boolean v() {
        return i < this.h;
    }

    /**
     * Y axis counterparts of u() and v().
     */
    public final boolean w() {
        return j > e_3;
    }

    public final boolean x() {
        return j < this.f;
    }
}
