/*
 * Stand-in for the ad SDK, not the real SDK: written for this build so the app compiles and runs.
 * It serves no ads; AdsMogoLayout shows a plain bar instead.
 */
package com.adsmogo.controller.listener;

import android.view.ViewGroup;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/** Callbacks from the ad bar. The stand-in calls only onRealClickAd, once per tap on the bar. */
public interface AdsMogoListener {
	void onRealClickAd();

	void onCloseMogoDialog();

	void onRequestAd(String adName);

	void onCloseAd();

	void onClickAd(String adName);

	void onReceiveAd(ViewGroup adView, String adName);

	void onFailedReceiveAd();

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platform);
}
