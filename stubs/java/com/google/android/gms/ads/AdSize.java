// Stand-in for AdMob's ad size (the ad service is not part of this project).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	public final int mWidth;
	public final int mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
