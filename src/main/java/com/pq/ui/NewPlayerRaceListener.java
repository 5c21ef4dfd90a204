/*
 * Click handler for race choices. It passes the clicked RadioButton's label text to
 * builder.selectRace, so the displayed text is the value used.
 */
package com.pq.ui;

import android.view.View;
import android.widget.RadioButton;

class NewPlayerRaceListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerRaceListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RadioButton rb = (RadioButton) view;
        activity.builder.selectRace(rb.getText().toString());
    }
}
