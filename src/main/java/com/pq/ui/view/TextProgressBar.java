/*
 * Paints a text string centered over the drawn progress bar, with its color set through
 * setTextColor.
 */
package com.pq.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	private String text = "";
	private Paint paint = new Paint();
	
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);		
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		// Text bounds are relative to the baseline origin, so subtracting their center centers the
		// glyphs; width 200 and a bounds centerX of 30 give x = 70.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();		
		canvas.drawText(text, x, y, paint);
	}
	public synchronized void setText(String value) {
		text = value;
		drawableStateChanged();
	}
	public void setTextColor(int color) {
		paint.setColor(color);
		drawableStateChanged();
	}
}
