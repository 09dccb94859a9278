// Stand-in for an item of the store's catalogue.
package com.evvolia.google;

public class SkuDetails {
	private final String mPrice;

	public SkuDetails(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}
}
