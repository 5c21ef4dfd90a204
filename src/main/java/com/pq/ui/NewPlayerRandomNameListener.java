/*
 * Click handler that calls randomizeName on the new-player activity and passes nothing from the
 * clicked view.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerRandomNameListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerRandomNameListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.randomizeName();
    }
}
