/*
 * Dialog click handler that dismisses the dialog first and then calls openAcc on the gameplay
 * activity it was built with.
 */
package com.pq.ui;

import android.content.DialogInterface;

class GameplayConfirmListener implements DialogInterface.OnClickListener {
    final PhoneGameplayActivity activity;

    GameplayConfirmListener(PhoneGameplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        activity.openAcc();
    }
}
