// Stand-in for Play Games' metadata of this game: its achievements are those of the service's list.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

public class GamesMetadata {
	public Game getCurrentGame(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Game(Achievements.IDS.size());
	}
}
