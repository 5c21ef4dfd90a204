/*
 * Cancel-button handler. cancel(), unlike dismiss(), also fires any OnCancelListener set on the
 * dialog.
 */
package com.pq.ui;

import android.content.DialogInterface;

class RosterCancelListener implements DialogInterface.OnClickListener {
    final PhoneRosterActivity activity;

    RosterCancelListener(PhoneRosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
