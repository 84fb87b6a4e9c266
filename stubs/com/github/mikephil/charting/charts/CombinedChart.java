// A plain stand-in for the chart library's combined chart, written from the app's callers: it keeps
// its data and draws each line set as a plain line with a dot per entry, x from 0 to the x axis'
// largest value, y from 0 to the largest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.i;
import com.github.mikephil.charting.data.k;

import java.util.List;

public class CombinedChart extends Chart<i> {

    /** The kinds of data, in the order given to a(int[]). */
    public static final class a_2 {
        public static final int a = 0, b = 1, c = 2, d = 3, e = 4;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Order in which the kinds are drawn; only lines are drawn here. */
    public void a(int[] order) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null)
            return;
        float maxX = Math.max(H().getMaximum(), data.h());
        float maxY = 0f;
        for (int s = 0; s < data.d(); s++)
            for (Entry entry : data.c(s).getEntries())
                maxY = Math.max(maxY, entry.a());
        if (maxX <= 0f || maxY <= 0f)
            return;
        paint.setStrokeWidth(4f);
        for (int s = 0; s < data.d(); s++) {
            k set = data.c(s);
            List<Entry> entries = set.getEntries();
            float lastX = 0f, lastY = 0f;
            for (int n = 0; n < entries.size(); n++) {
                float x = getWidth() * entries.get(n).getX() / maxX;
                float y = getHeight() * (1f - phase * entries.get(n).a() / maxY);
                paint.setColor(set.getColors().get(0));
                if (n > 0)
                    canvas.drawLine(lastX, lastY, x, y, paint);
                paint.setColor(set.getCircleColors().get(n % set.getCircleColors().size()));
                canvas.drawCircle(x, y, 8f, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
