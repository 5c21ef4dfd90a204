/*
 * Forwards a tap on its view to the roster activity's openNewPlayer.
 */
package com.pq.ui;

import android.view.View;

class RosterNewPlayerListener implements View.OnClickListener {
    final PhoneRosterActivity activity;

    RosterNewPlayerListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the new-player screen.
        activity.openNewPlayer();
    }
}
