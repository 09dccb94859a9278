package com.evvolia.door;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class callShop {
	// Google Play uses the store's own addresses. The other three stores (PLATFORM_TSTORE, PLATFORM_OZSTORE and
	// PLATFORM_OLLEH) are known here only by name: each gets the plainest VIEW Intent on a scheme of its own.
	private static final Intent _View(String url) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	public static final Intent shopSearchSK(String keyword) {
		return _View("tstore://search?q=" + Uri.encode(keyword));
	}

	public static final Intent shopSearchLG(Context context, String keyword) {
		return _View("ozstore://search?q=" + Uri.encode(keyword));
	}

	public static final Intent shopSearchKT(String keyword) {
		return _View("ollehmarket://search?q=" + Uri.encode(keyword));
	}

	public static final Intent shopSearchGoogle(String keyword) {
		return _View("market://search?q=" + Uri.encode(keyword));
	}

	public static final Intent shopProductSK(Context context, String pid) {
		return _View("tstore://product?id=" + Uri.encode(pid));
	}

	public static final Intent shopProductLG(Context context, String pid) {
		return _View("ozstore://product?id=" + Uri.encode(pid));
	}

	public static final Intent shopProductKT(String pid) {
		return _View("ollehmarket://product?id=" + Uri.encode(pid));
	}

	public static final Intent shopProductGoogle(String pkg) {
		return _View("https://play.google.com/store/apps/details?id=" + pkg);
	}
}
