/*
 * Stand-in for play-services-ads' InterstitialAd (no ad service here): no ad is ever to be had,
 * so loadAd answers onAdFailedToLoad with no fill and the caller's flow goes on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	String adUnitId;
	AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

	public void show() {
	}
}
