package com.pq.util;

public class ProgressCounter {
	private int progress = 0;
	private int max = 0;
	
	public ProgressCounter(int t) {
		progress = 0;
		max = t;
	}

	public int getProgress() {
		// Progress may run past max through advance; readers only ever see it capped at max.
		return Math.min(progress, max);
	}
	
	public void reset(int t) {
		reset(t, 0);
	}

	public void reset(int t, int prog) {
		progress = prog;		
		max = t;
	}

	public int getMax() {
		return max;
	}

	public void advance(int nprog) {
		progress += nprog;				
	}

	public boolean isComplete() {
		return progress >= max;
	}
}
