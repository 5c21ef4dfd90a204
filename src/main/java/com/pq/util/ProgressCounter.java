/*
 * Counts progress toward a maximum. advance may overshoot, but getProgress reports at most max;
 * with max 10 and advance(12), getProgress gives 10 and isComplete is true.
 */
package com.pq.util;

public class ProgressCounter {
	private int progress = 0;
	private int max = 0;
	
	public ProgressCounter(int max) {
		progress = 0;
		this.max = max;
	}

	public int getProgress() {
		return Math.min(progress, max);
	}
	
	public void reset(int max) {
		reset(max, 0);
	}

	public void reset(int max, int progress) {
		this.progress = progress;
		this.max = max;
	}

	public int getMax() {
		return max;
	}

	public void advance(int amount) {
		progress += amount;
	}

	public boolean isComplete() {
		return progress >= max;
	}
}
