/*
 * Click handler that steps the new-player flow back by calling previousStep on the activity.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerBackListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerBackListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.previousStep();
    }
}
