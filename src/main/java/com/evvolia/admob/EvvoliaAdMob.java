/*
 * Lays AdMob ad views over an activity's content and drives one interstitial. The two create
 * methods for views go through _CreateAdView, which adds each view to the content frame hidden and
 * starts its load at once, so a later show call only flips visibility. Any create method must run
 * before the show, pause, resume or destroy calls reach that ad; until then its field is null, and
 * every caller skips null. The interstitial is kept apart from the two views and is shown only
 * when it has loaded.
 */
package com.evvolia.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EvvoliaAdMob {
	/**
	 * Both view fields stay null until their create method runs, so _Show and the lifecycle
	 * methods check for null first.
	 */
	private Activity mActivity;
	private AdView mBannerAd;
	private AdView mMiddleAd;
	private InterstitialAd mFullAd;

	public EvvoliaAdMob(Activity activity) {
		mActivity = activity;
	}

	// An ad view laid over the game view at the given gravity, loaded and hidden until it is asked for.
	private AdView _CreateAdView(AdSize size, int gravity, String unitId, AdListener listener) {
		AdView adView = new AdView(mActivity);
		adView.setAdSize(size);
		adView.setAdUnitId(unitId);
		if (listener != null) {
			adView.setAdListener(listener);
		}
		// The view starts hidden but still loads below, so the ad is ready when a show call flips
		// it to visible.
		adView.setVisibility(View.GONE);
		// addContentView places the view over the existing content rather than replacing it, and
		// the gravity positions the wrap-sized view inside that frame.
		mActivity.addContentView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		adView.loadAd(new AdRequest.Builder().build());
		return adView;
	}

	public void createBannerAd(int gravity, String unitId, int width, int height) {
		// The banner gets no listener; AdSize takes its width and height in density-independent
		// pixels.
		mBannerAd = _CreateAdView(new AdSize(width, height), gravity, unitId, null);
	}

	public void createMiddleAd(AdSize size, int gravity, String unitId, AdListener listener) {
		mMiddleAd = _CreateAdView(size, gravity, unitId, listener);
	}

	public void createFullAd(String unitId) {
		mFullAd = new InterstitialAd(mActivity);
		mFullAd.setAdUnitId(unitId);
		mFullAd.loadAd(new AdRequest.Builder().build());
	}

	private static void _Show(AdView adView, boolean show) {
		if (adView != null) {
			adView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void bannerOnlyView(boolean show) {
		_Show(mBannerAd, show);
		// Showing the banner this way always hides the middle ad, even when the banner itself is
		// hidden.
		_Show(mMiddleAd, false);
	}

	public void admobsView(boolean banner, boolean middle, boolean full) {
		_Show(mBannerAd, banner);
		_Show(mMiddleAd, middle);
		// Passing false leaves the interstitial alone; there is nothing to hide.
		if (full) {
			fullOnlyView();
		}
	}

	// Shows the interstitial when it has loaded, then loads the next one.
	public void fullOnlyView() {
		if (mFullAd != null && mFullAd.isLoaded()) {
			mFullAd.show();
			// Reloading right after showing means the next call finds an ad ready; if none has
			// loaded, the call does nothing and nothing is queued.
			mFullAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Only the two views follow the lifecycle; the interstitial has no pause or resume here.
	 */
	public void pause() {
		if (mBannerAd != null) mBannerAd.pause();
		if (mMiddleAd != null) mMiddleAd.pause();
	}

	public void resume() {
		if (mBannerAd != null) mBannerAd.resume();
		if (mMiddleAd != null) mMiddleAd.resume();
	}

	public void destroy() {
		if (mBannerAd != null) mBannerAd.destroy();
		if (mMiddleAd != null) mMiddleAd.destroy();
	}
}
