/*
 * Click handler that rerolls the builder's stats and then refreshes the stats view, so it shows
 * the new values.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerRollListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerRollListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.builder.rerollStats();
        activity.refreshStats();
    }
}
