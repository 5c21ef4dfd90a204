/*
 * Focus handler that calls applyName on every focus change, whether the view gains or loses focus.
 */
package com.pq.ui;

import android.view.View;

class NewPlayerFocusListener implements View.OnFocusChangeListener {
    final PhoneNewPlayerActivity activity;

    NewPlayerFocusListener(PhoneNewPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.applyName();
    }
}
