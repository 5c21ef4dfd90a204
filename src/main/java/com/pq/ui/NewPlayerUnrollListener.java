/*
 * Click handler that has the builder restore its stats, then refreshes the stats view so the
 * restored values appear.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerUnrollListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerUnrollListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.builder.restoreStats();
        activity.refreshStats();
    }
}
