// Stand-in for AdMob's interstitial: records what it was asked, loads without a network, and a shown ad is
// used up until it is loaded again.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static int msShown;
	public String mAdUnitId;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded) {
			mLoaded = false;
			msShown++;
		}
	}
}
