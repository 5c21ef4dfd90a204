/*
 * Binds the roster activity to the gameplay service by storing the service and setting
 * serviceBound. Unlike the gameplay connection, it registers no listener and loads no game. On
 * disconnect it clears only the flag and leaves the service reference in place.
 */
package com.pq.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pq.service.LocalBinder;

class RosterServiceConnection implements ServiceConnection {
    final PhoneRosterActivity activity;

    RosterServiceConnection(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.d(PhoneRosterActivity.TAG, "onServiceConnected");
        activity.gameplayService = ((LocalBinder)service).getService();
        activity.serviceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d(PhoneRosterActivity.TAG, "onServiceDisconnected");
        activity.serviceBound = false;
    }
}
