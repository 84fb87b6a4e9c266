/*
 * Draws a percentage ring with a text at its centre. setPercent stores the share and the text and
 * calls invalidate, and onDraw repaints from them. Each draw sizes the ring from the view's
 * smaller side, paints a full circle, paints the share over it as an arc and then centres the
 * text.
 */
package com.lordavia.myreceivedgift.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.gratitudelist.R;

/**
 * A ring whose expense share (percent) is drawn in the expense colour over the income colour,
 * with a text (the balance) in its centre.
 */
public class CirclePercentView extends View {
    /**
     * Style is set once in the constructor; width and colour are set again on every draw, because
     * the same paint draws both arcs.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int percent;
    private String centreText = "";

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(context, R.color.circleText));
    }

    public void setPercent(int percent, String centreText) {
        this.percent = percent;
        this.centreText = centreText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        ringPaint.setStrokeWidth(stroke);
        // The oval is inset by half a stroke on each side so the thick stroke stays inside a
        // square of the smaller side. For a 200x300 view, size is 200, stroke is 20 and the oval
        // runs from (10,60) to (190,240).
        oval.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise. For example,
        // percent 25 sweeps 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, percent * 360f / 100, false, ringPaint);
        textPaint.setTextSize(size / 7);
        // The baseline is shifted by half of (ascent + descent). Ascent is negative, so this
        // centres the glyphs vertically on the view's middle rather than resting them on it.
        canvas.drawText(centreText, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
