// Stand-in for Facebook Audience Network's interstitial: loads without a network; show() displays it, and the
// listener hears it displayed, then dismissed; a shown ad is used up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	public final String mPlacementId;
	public int mShown;
	private boolean mLoaded;
	private InterstitialAdListener mListener;

	public InterstitialAd(Context context, String placementId) {
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		mLoaded = true;
		if (mListener != null) {
			mListener.onAdLoaded(this);
		}
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public boolean show() {
		if (!mLoaded) {
			return false;
		}
		mLoaded = false;
		mShown++;
		if (mListener != null) {
			mListener.onInterstitialDisplayed(this);
			mListener.onInterstitialDismissed(this);
		}
		return true;
	}
}
