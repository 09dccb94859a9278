// Stand-in for Play Games' leaderboards: keeps the best score submitted to each board in this process.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
	public static final Map<String, Long> BEST_SCORES = new HashMap<>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Games.checkConnected(client);
		BEST_SCORES.merge(leaderboardId, score, Math::max);
	}
}
