/*
 * Dialog click handler that closes the dialog and does nothing else, whichever button was pressed.
 */
package com.pq.ui;

import android.content.DialogInterface;

class GameplayDismissListener implements DialogInterface.OnClickListener {
    final PhoneGameplayActivity activity;

    GameplayDismissListener(PhoneGameplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
