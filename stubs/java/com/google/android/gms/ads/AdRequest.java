// Stand-in for AdMob's ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
