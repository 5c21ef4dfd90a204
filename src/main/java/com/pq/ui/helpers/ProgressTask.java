/*
 * Drives a TextProgressBar on a fixed tick: every 100 ms the background loop publishes, and each
 * UI-thread update adds 100 to the bar and rewrites its percentage label.
 */
package com.pq.ui.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import com.pq.ui.view.TextProgressBar;

public class ProgressTask extends AsyncTask<Object, Object, Object> {
	private final TextProgressBar bar;
	
	public ProgressTask(Activity context, int id) {
		bar = (TextProgressBar)context.findViewById(id);
	}

	@Override
	protected Object doInBackground(Object... params) {
		while (!isCancelled()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				// Interruption ends the loop the same way cancellation does.
				return null;
			}
			publishProgress();
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Object... params) {
		//received by UI thread when publishProgress is called in doInBackground
		bar.incrementProgressBy(100);
		// Integer percentage of max, e.g. progress 2500 of max 10000 gives "25%".
		bar.setText(bar.getProgress() * 100 / bar.getMax() + "%");
	}
}
