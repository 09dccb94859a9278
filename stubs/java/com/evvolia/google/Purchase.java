// Stand-in for a purchase of the in-app billing helper.
package com.evvolia.google;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
