/*
 * Click handler for role choices. It passes the clicked RadioButton's label text to
 * builder.selectRole; a view that isn't a RadioButton throws ClassCastException.
 */
package com.pq.ui;

import android.view.View;
import android.widget.RadioButton;

class NewPlayerRoleListener implements View.OnClickListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerRoleListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RadioButton rb = (RadioButton) view;
        activity.builder.selectRole(rb.getText().toString());
    }
}
