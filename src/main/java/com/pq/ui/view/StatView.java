/*
 * Lays out one stat line as three texts: a title centered in the row, a monospace label to its
 * left and a monospace value to its right. After each measure pass the title is resized to a
 * quarter of the row width, which sets how much room the side texts get.
 */
package com.pq.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pq.ui.helpers.UiHelper;

public class StatView extends RelativeLayout {
	TextView titleView;
	TextView labelView;
	TextView valueView;
	
	public StatView(Context c) {
		this(c, null);
	}
	public StatView(Context c, AttributeSet attribs) {
		super(c, attribs);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins and padding are raw pixels, not scaled by density.
		params.setMargins(8, 8, 8, 8);
		setLayoutParams(params);
		setPadding(8, 8, 8, 8);
		initViews(c);
	}
	private void initViews(Context c) {
		titleView = new TextView(c);
		// The title gets an id because the label and value rules position relative to it.
		titleView.setId(UiHelper.newViewId());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		//center title in parent layout
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleView.setLayoutParams(params);
		addView(titleView);
		
		labelView = new TextView(c);
		//align label to left of title
		params = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.LEFT_OF, titleView.getId());
		labelView.setLayoutParams(params);
		labelView.setTypeface(Typeface.MONOSPACE);
		addView(labelView);
		
		valueView = new TextView(c);
		//align value to right of title
		params = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
		valueView.setLayoutParams(params);
		valueView.setTypeface(Typeface.MONOSPACE);
		addView(valueView);
	}
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row's own size is measured first so its width can be read; a 400 px row gives a 100
		// px title.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
        int width = getMeasuredWidth();
        titleView.setWidth(width/4);
    }
	public void setLabelText(String label) {
		labelView.setText(label);
	}
	public void setTextColor(int color) {
		labelView.setTextColor(color);
		valueView.setTextColor(color);
	}
	/**
	 * Colors the value's background, whereas setTextColor changes the text of label and value but
	 * not the title.
	 */
	public void setValueColor(int color) {
		valueView.setBackgroundColor(color);
	}
	public void setValueText(String value) {
		valueView.setText(value);
	}
}
