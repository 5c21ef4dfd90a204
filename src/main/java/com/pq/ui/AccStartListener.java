/*
 * Opens PhoneGameplayActivity with the "acc" extra, which its handleIntent turns into speedBoost,
 * clears the activities above it, and closes AccActivity.
 */
package com.pq.ui;

import android.content.Intent;
import android.view.View;

class AccStartListener implements View.OnClickListener {

	final AccActivity activity;

	AccStartListener(AccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent();
		intent.setClass(activity.getBaseContext(), PhoneGameplayActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("key", "acc");
		activity.startActivity(intent);
		activity.finish();
	}

}
