/*
 * Draws a circular countdown: a black filled circle, a white arc growing clockwise from the top as
 * time passes, and centred text with the remaining whole seconds, or a skip label during the last
 * second. The countdown drives itself: onAttachedToWindow posts the view as a Runnable once, and
 * each run subtracts 100 ms and invalidates until nothing remains. onMeasure sizes the view (90 px
 * when unconstrained) and stores a text size and bounds in each label, which onDraw reuses, so
 * drawing depends on a prior measure.
 */
package com.lordavia.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lordavia.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A circular skip counter.
 *
 */
public class SkipCounterView extends View implements Runnable{

	private List<CounterLabel> labels = null;
	/**
	 * The arc angle comes from how much of durationMillis has been used up, so remainingMillis
	 * starts equal to it.
	 */
	private long durationMillis = 6000;	// total: 6 seconds
	private long remainingMillis = 6000;
	/**
	 * Keeps a detach and reattach from starting a second chain of ticks or restarting the count.
	 */
	private boolean started = false;
	
	private RectF arcBounds = new RectF();
	private Paint circlePaint;
	private Paint arcPaint;
	private TextPaint textPaint;
	
	/**
	 * Constructor of SkipCounterView
	 * @param context Context
	 * @param attrs AttrSet
	 */
	public SkipCounterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		
		// arc paint
		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    arcPaint.setStyle(Paint.Style.STROKE);
	    arcPaint.setStrokeWidth(4);
	    arcPaint.setStrokeCap(Paint.Cap.ROUND);
	    arcPaint.setStrokeJoin(Paint.Join.ROUND);
	    arcPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    
	    // circle paint
	    circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	    
	    // text paint
	    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	    textPaint.setColor(Color.WHITE);
	    textPaint.setTypeface(Typeface.SANS_SERIF);
	    
	    arcPaint.setColor(Color.WHITE);		
	    circlePaint.setColor(Color.BLACK);
	    
		labels = new ArrayList<SkipCounterView.CounterLabel>();
		labels.add(new CounterLabel(getContext().getString(R.string._skip)));
		// Only used for sizing: onDraw draws the current seconds number with this label's text
		// size and bounds.
		labels.add(new CounterLabel("9"));
		
		if (isInEditMode()) {
			// The layout preview shows the finished state: the skip label and a full 360 degree
			// arc.
			remainingMillis = 0;
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int defaultSize = 90;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;
		
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(defaultSize, widthSize);
		} else {
			width = defaultSize;
		}
		
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(defaultSize, heightSize);
		} else {
			height = defaultSize;
		}
		setMeasuredDimension(width, height);
		
		// Text may take up to two thirds of each side, e.g. 90 px gives (90/3)<<1 = 60 px.
		int maxWidth = (width / 3) << 1;
		int maxHeight = (height / 3) << 1;
		
		for(CounterLabel label: labels) {
			float textSize = maxHeight;
			textPaint.setTextSize(textSize);
			textPaint.getTextBounds(label.text, 0, label.text.length(), label.bounds);
			if (label.bounds.width() > maxWidth) {
				// Shrinks the size in proportion to the overflow, e.g. size 60 with a text width
				// of 80 against a 60 px limit becomes 45.
				textSize = textSize * maxWidth / label.bounds.width();
				textPaint.setTextSize(textSize);
				textPaint.getTextBounds(label.text, 0, label.text.length(), label.bounds);
			}
			label.textSize = textSize;
		}
		
		arcBounds.left = 2;
		arcBounds.right = width - 2;
		arcBounds.top = 2;
		arcBounds.bottom = height - 2;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		
		// E.g. with 4500 ms left: (6000 - 4500) / 6000 * 360 = 90 degrees.
		float angle = (float) (durationMillis - remainingMillis) / durationMillis * 360.0f;
		// The circle is centred at (cx, cy) with half the width as radius, so a non-square view is
		// not fitted on its height.
		int radius = cx;
		// draw background circle
	    canvas.drawCircle(radius, cy, radius, circlePaint);
	    // draw arc
	    canvas.drawArc(arcBounds, 270.0f, angle, false, arcPaint);
	    // draw text
		CounterLabel label = labels.get(remainingMillis < 1000 ? 0 : 1);
       	textPaint.setTextSize(label.textSize);
		// Centres the measured bounds; bounds.top is negative above the baseline, so the y offset
		// moves the baseline down to centre the glyphs.
		float textXOffset = cx - (label.bounds.width() / 2 + label.bounds.left);
		float textYOffset = cy - (label.bounds.height() / 2 + label.bounds.top);
		// E.g. 4500 ms left draws "4"; 900 ms left draws the skip label.
		canvas.drawText(remainingMillis < 1000 ? label.text : Long.toString(remainingMillis / 1000), textXOffset, textYOffset, textPaint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The countdown starts the first time the view is shown.
		if (!started) {
			started = true;
			postDelayed(this, 100);
		}
	}

	@Override
	public void run() {
		// Counts down in steps of 100 ms, redrawing each step, until nothing remains.
		remainingMillis -= 100;
		invalidate();
		// From 6000 ms this gives 60 ticks; the tick that reaches 0 still redraws, then stops
		// posting.
		if (remainingMillis > 0) {
			postDelayed(this, 100);
		}
	}
	
	final class CounterLabel {
		String text;
		Rect bounds;
		float textSize;
		
		CounterLabel(String text) {
			this.text = text;
			this.bounds = new Rect();
		}
	}
}
