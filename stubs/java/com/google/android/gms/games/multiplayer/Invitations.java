// Stand-in for Play Games invitations: invite() is the other player's side, sending this player an
// invitation that reaches the registered listener on the main looper.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Invitations {
	public static final Map<String, String> INVITERS = new HashMap<>();
	private static OnInvitationReceivedListener msListener;
	private static int msCount;

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		Games.checkConnected(client);
		msListener = listener;
	}

	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
	}

	public static Invitation invite(String inviterPlayerId) {
		final Invitation invitation = new Invitation("invitation_" + ++msCount);
		INVITERS.put(invitation.getInvitationId(), inviterPlayerId);
		if (msListener != null) {
			new Handler(Looper.getMainLooper()).post(() -> msListener.onInvitationReceived(invitation));
		}
		return invitation;
	}
}
