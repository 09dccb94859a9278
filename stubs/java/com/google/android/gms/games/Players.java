// Stand-in for Play Games' players: the one local player of this device.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public class Players {
	public static final String LOCAL_PLAYER_ID = "local_player";

	public String getCurrentPlayerId(GoogleApiClient client) {
		Games.checkConnected(client);
		return LOCAL_PLAYER_ID;
	}
}
