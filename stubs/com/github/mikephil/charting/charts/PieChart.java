// A plain stand-in for the chart library's pie chart, written from the app's callers: it keeps its
// data and listener, draws one slice per entry, and a tap on a slice reports that entry with its
// index (a tap elsewhere reports that nothing is selected).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.n;
import com.github.mikephil.charting.data.o;

import java.util.List;

public class PieChart extends Chart<n> {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private com.github.mikephil.charting.g.c listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets who hears of slice selection. */
    public void a(com.github.mikephil.charting.g.c listener) {
        this.listener = listener;
    }

    // Looks of the hole, the centre text, offsets, rotation and highlights: not drawn here.
    public void a(CharSequence centreText) {
    }

    public void a(float deceleration) {
    }

    public void a(com.github.mikephil.charting.e.d[] highlights) {
    }

    public void b(float left, float top, float right, float bottom) {
    }

    public void b(int holeColor) {
    }

    public void c(int circleColor) {
    }

    public void c(float textSize) {
    }

    public void d(float holeRadius) {
    }

    public void e(int circleAlpha) {
    }

    public void e(float circleRadius) {
    }

    public void f(float rotation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.d() == 0)
            return;
        o set = data.c(0);
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float start = 0f;
        for (int i = 0; i < entries.size() && total > 0f; i++) {
            // Sweeps begin at 0 degrees, the three o'clock position, and no hole is cut out,
            // whereas the library's pie starts at 270 degrees, the top, and draws a centre hole by
            // default.
            float sweep = 360f * phase * entries.get(i).a() / total;
            paint.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColors().get(i % set.getColors().size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifting counts, so dragging does not turn the pie as it does in the
        // library.
        if (event.getAction() != MotionEvent.ACTION_UP || listener == null)
            return true;
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int index = -1;
        if (data != null && data.d() > 0 && Math.hypot(dx, dy) <= Math.min(getWidth(), getHeight()) / 2f) {
            List<PieEntry> entries = data.c(0).getEntries();
            float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            float total = total(entries);
            float end = 0f;
            for (int i = 0; i < entries.size() && total > 0f && index < 0; i++) {
                end += 360f * entries.get(i).a() / total;
                if (angle < end)
                    index = i;
            }
        }
        // Tapping the slice that is already selected reports it again here, whereas the library
        // reports that nothing is selected.
        if (index < 0)
            listener.a();
        else
            listener.a(data.c(0).getEntries().get(index), new com.github.mikephil.charting.e.d(index));
        return true;
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry entry : entries)
            total += entry.a();
        return total;
    }
}
