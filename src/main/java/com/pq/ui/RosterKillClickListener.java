/*
 * Maps the clicked kill view through killViews to an id and stores it as selectedId. Only then
 * does it show the confirmation dialog.
 */
package com.pq.ui;

import android.view.View;

class RosterKillClickListener implements View.OnClickListener {
    final PhoneRosterActivity activity;

    RosterKillClickListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedId = activity.killViews.get(v);
        activity.buildConfirmDialog().show();
    }
}
