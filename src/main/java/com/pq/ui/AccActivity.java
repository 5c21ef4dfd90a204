/*
 * Shows an ad banner and unlocks a speed boost. The AdsMogo SDK reports each real ad click to
 * onRealClickAd, and the clicks alternate between asking for one more click and adding a button
 * that starts the boosted game. Between onStart and onStop the activity is bound to
 * GameplayService through AccServiceConnection, which fills gameplayService and serviceBound. The
 * button's AccStartListener then hands control to PhoneGameplayActivity.
 */
package com.pq.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;
import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.pq.R;
import com.pq.service.GameplayService;

public class AccActivity extends Activity implements AdsMogoListener {

	static final String TAG = AccActivity.class.getCanonicalName();
	AdsMogoLayout adsLayout;
	GameplayService gameplayService;
	/**
	 * awaitingSecondClick flips on each real ad click, so odd clicks only show a prompt and even
	 * clicks add the start button; AccServiceConnection writes serviceBound and onStop clears it.
	 */
	boolean awaitingSecondClick = false, serviceBound;
	private final ServiceConnection serviceConnection = new AccServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("无尽的进度条");
		setContentView(R.layout.activity_acc);

		// 获取布局容器实例
		adsLayout = (AdsMogoLayout) findViewById(R.id.adsMogoView);

		// Registering this activity routes the SDK callbacks, onRealClickAd among them, to the
		// methods below.
		adsLayout.setAdsMogoListener(this);
	}

	@Override
	protected void onDestroy() {
		if (this.adsLayout != null)
			this.adsLayout.clearThread();
		super.onDestroy();
	}

	@Override
	public void onRealClickAd() {
		Log.d("AdsMOGO SDK", "-=onRealClickAd=-");
		if (awaitingSecondClick) {
			awaitingSecondClick = false;
			((TextView) findViewById(R.id.textView1))
					.setText(R.string.acc_help);
			// The button is half the screen width after a 50-pixel margin: on a 1080-pixel-wide
			// screen that is (1080 - 50) / 2 = 515 pixels, with a fixed height of 100 pixels.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					(displayMetrics.widthPixels - 50) / 2,
					100);
			Button startGameButton = new Button(this);
			startGameButton.setId(2000);
			startGameButton.setText("点击开始加速游戏");
			params.addRule(RelativeLayout.RIGHT_OF, 2000);
			params.addRule(RelativeLayout.ALIGN_TOP, 2000);
			addContentView(startGameButton, params);
			// The flag was reset above, so the next click starts the cycle again and a later even
			// click adds another button.
			startGameButton.setOnClickListener(new AccStartListener(this));
		} else {
			((TextView) findViewById(R.id.textView1)).setText("请再点击一次广告条！\n即可弹出加速按钮");
			awaitingSecondClick = true;
		}
	}

	@Override
	public void onCloseMogoDialog() {

	}

	@Override
	public void onRequestAd(String adName) {
	}

	@Override
	public void onCloseAd() {
	}

	@Override
	public void onClickAd(String adName) {
	}

	@Override
	public void onReceiveAd(ViewGroup adView, String adName) {
	}

	@Override
	public void onFailedReceiveAd() {
	}

	@Override
	public Class getCustomEvemtPlatformAdapterClass(
			AdsMogoCustomEventPlatformEnum platform) {
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Bind to GameplayService
		Intent intent = new Intent(this, GameplayService.class);
		// The connection callbacks arrive after this returns, so gameplayService stays unset until
		// onServiceConnected runs.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		// Unbind from the service; onStart always binds, so this also runs before the connection
		// is reported or after it was lost.
		unbindService(serviceConnection);
		serviceBound = false;
		super.onStop();
	}
}
