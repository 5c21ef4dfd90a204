/*
 * Stand-in for the ad SDK, not the real SDK: written for this build so the app compiles and runs.
 * It serves no ads; it shows a plain bar instead.
 */
package com.adsmogo.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * A plain grey bar with the word "广告" on it. Each tap reports onRealClickAd to the listener.
 */
public class AdsMogoLayout extends TextView {
	private AdsMogoListener listener;

	public AdsMogoLayout(Context context) {
		this(context, null);
	}

	public AdsMogoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = getResources().getDisplayMetrics().density;
		setMinHeight((int) (50 * dp));
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF607D8B);
		setTextColor(0xFFFFFFFF);
		setText("广告");
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsMogoListener l = listener;
				if (l != null) {
					l.onRealClickAd();
				}
			}
		});
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		this.listener = listener;
	}

	/** The stand-in runs no thread; this only drops the listener. */
	public void clearThread() {
		listener = null;
	}
}
