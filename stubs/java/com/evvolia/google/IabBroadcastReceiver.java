// Stand-in for the in-app billing helper's receiver of the store's "purchases updated" broadcast.
package com.evvolia.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
	private final IabBroadcastListener mListener;

	public interface IabBroadcastListener {
		void receivedBroadcast();
	}

	public IabBroadcastReceiver(IabBroadcastListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null) {
			mListener.receivedBroadcast();
		}
	}
}
