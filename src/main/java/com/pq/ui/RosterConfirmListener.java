/*
 * Confirmation handler that calls deleteSelected on the roster activity. It does not close the
 * dialog itself.
 */
package com.pq.ui;

import android.content.DialogInterface;

class RosterConfirmListener implements DialogInterface.OnClickListener {
    final PhoneRosterActivity activity;

    RosterConfirmListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.deleteSelected();
    }
}
