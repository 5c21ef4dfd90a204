/*
 * Receives the GameplayService bind callbacks for AccActivity and writes the service instance and
 * the bound flag straight into the activity's package-private fields.
 */
package com.pq.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pq.service.LocalBinder;

class AccServiceConnection implements ServiceConnection {

	final AccActivity activity;

	AccServiceConnection(final AccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.d(AccActivity.TAG, "onServiceConnected");
		// Bound to GameplayService; cast the IBinder and get the
		// service instance
		LocalBinder binder = (LocalBinder) service;
		activity.gameplayService = binder.getService();
		activity.serviceBound = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		Log.d(AccActivity.TAG, "onServiceDisconnected");
		activity.serviceBound = false;
	}
}
