// Stand-in for Google Play services' pending result: the stand-in service answers at once, and a callback
// hears the answer on the main looper, as a service's would. As the service's, await refuses the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
	private final R mResult;

	public PendingResult(R result) {
		mResult = result;
	}

	public R await() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("await must not be called on the UI thread");
		}
		return mResult;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(mResult);
			}
		});
	}
}
