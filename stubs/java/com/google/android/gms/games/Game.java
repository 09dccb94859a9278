// Stand-in for Play Games' game metadata.
package com.google.android.gms.games;

public class Game {
	private final int mAchievementTotalCount;

	public Game(int achievementTotalCount) {
		mAchievementTotalCount = achievementTotalCount;
	}

	public int getAchievementTotalCount() {
		return mAchievementTotalCount;
	}
}
