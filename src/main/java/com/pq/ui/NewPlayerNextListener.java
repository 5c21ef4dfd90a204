/*
 * Click handler that moves the new-player flow forward by calling nextStep on the activity.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerNextListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerNextListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.nextStep();
    }
}
