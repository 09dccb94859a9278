// Stand-in for the in-app billing helper and the store behind it. The store answers unpaid: a purchase flow
// fails and nothing is owned, unless a test's own call to pay() made that item paid; then the flow succeeds and
// the item stays owned until it is consumed. The catalogue is stubs/data/catalogue.txt. One operation at a time;
// answers reach their listeners on the main looper, as the store's would.
package com.evvolia.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final Map<String, String> CATALOGUE = new LinkedHashMap<>();
	static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
	private String mAsyncOperation;
	private boolean mDisposed;

	static {
		for (String line : new Scanner(IabHelper.class.getClassLoader().getResourceAsStream("catalogue.txt"), "UTF-8")
				.useDelimiter("\\A").next().split("\n")) {
			String[] item = line.split("\t");
			CATALOGUE.put(item[0], item[1]);
		}
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	public IabHelper(Context context, String gameId, String publicKey) {
	}

	// Only a test calls this: the user has paid for the item outside the app, so the store holds a purchase of it.
	public static void pay(String sku) {
		OWNED.put(sku, new Purchase(sku));
	}

	public void enableDebugLogging(boolean enable) {
	}

	private void _Answer(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				mAsyncOperation = null;
				if (!mDisposed) {
					answer.run();
				}
			}
		});
	}

	private void _Start(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		_Answer(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK)));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		_Start("refresh inventory");
		final Inventory inv = new Inventory();
		inv.mPurchaseMap.putAll(OWNED);
		if (querySkuDetails) {
			for (String sku : itemSkus) {
				if (CATALOGUE.containsKey(sku)) {
					inv.mSkuMap.put(sku, new SkuDetails(CATALOGUE.get(sku)));
				}
			}
		}
		_Answer(() -> listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inv));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		queryInventoryAsync(false, null, null, listener);
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
		_Start("launchPurchaseFlow");
		final Purchase purchase = OWNED.get(sku);
		_Answer(() -> listener.onIabPurchaseFinished(purchase != null
				? new IabResult(BILLING_RESPONSE_RESULT_OK)
				: new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), purchase));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
			throws IabAsyncInProgressException {
		_Start("consume");
		final boolean owned = OWNED.remove(purchase.getSku()) != null;
		_Answer(() -> listener.onConsumeFinished(purchase, owned
				? new IabResult(BILLING_RESPONSE_RESULT_OK)
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED)));
	}

	public void dispose() throws IabAsyncInProgressException {
		mDisposed = true;
	}
}
