/*
 * Maps the clicked play view through playViews to the value handed to the activity's startGame.
 */
package com.pq.ui;

import android.view.View;

class RosterPlayClickListener implements View.OnClickListener {
    final PhoneRosterActivity activity;

    RosterPlayClickListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startGame(activity.playViews.get(v));
    }
}
