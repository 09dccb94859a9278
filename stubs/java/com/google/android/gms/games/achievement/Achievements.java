// Stand-in for Play Games' achievements: the game's achievement ids come from stubs/data/achievements.txt,
// and those unlocked stay unlocked for this process.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class Achievements {
	public static final List<String> IDS = Arrays.asList(new Scanner(Achievements.class.getClassLoader()
			.getResourceAsStream("achievements.txt"), "UTF-8").useDelimiter("\\A").next().trim().split("\\s+"));
	public static final Set<String> UNLOCKED = new HashSet<>();

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	public interface UpdateAchievementResult extends Result {
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public void unlock(GoogleApiClient client, String id) {
		unlockImmediate(client, id);
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		Games.checkConnected(client);
		int code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
		if (IDS.contains(id)) {
			UNLOCKED.add(id);
			code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED;
		}
		final Status status = new Status(code);
		return new PendingResult<UpdateAchievementResult>(() -> status);
	}

	/**
	 * forceReload is ignored, unlike the service, which may answer from its cache; every call
	 * builds a new buffer from UNLOCKED.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		Games.checkConnected(client);
		final AchievementBuffer buffer = new AchievementBuffer();
		for (String id : IDS) {
			// Each achievement here is only unlocked or revealed, while the service also reports
			// STATE_HIDDEN for hidden ones.
			buffer.add(new Achievement(UNLOCKED.contains(id) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED));
		}
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			public Status getStatus() {
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			public AchievementBuffer getAchievements() {
				return buffer;
			}
		});
	}
}
