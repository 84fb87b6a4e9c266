// A plain stand-in for the chart library's bar chart, written from the app's callers: it keeps its
// data and draws each entry of each set as a plain bar, side by side in list order.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.a_2;

import java.util.List;

public class BarChart extends Chart<a_2> {

    private final Paint paint = new Paint();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Most values to label; this stand-in draws no labels. */
    public void b(int count) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        for (int s = 0; s < data.d(); s++) {
            List<BarEntry> entries = data.c(s).getEntries();
            List<Integer> colors = data.c(s).getColors();
            float max = 0f;
            for (BarEntry entry : entries)
                max = Math.max(max, entry.a());
            float slot = getWidth() / (float) Math.max(1, entries.size());
            for (int i = 0; i < entries.size() && max > 0f; i++) {
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                float top = getHeight() * (1f - phase * entries.get(i).a() / max);
                canvas.drawRect(slot * i + slot / 5, top, slot * (i + 1) - slot / 5, getHeight(), paint);
            }
        }
    }
}
