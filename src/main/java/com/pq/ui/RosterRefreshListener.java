package com.pq.ui;

import android.view.View;

class RosterRefreshListener implements View.OnClickListener {
    final PhoneRosterActivity activity;

    RosterRefreshListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the new-player screen.
        activity.openNewPlayer();
    }
}
