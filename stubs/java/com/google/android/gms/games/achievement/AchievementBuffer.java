// Stand-in for Play Games' list of achievements, in the order of the game's achievement list.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer extends ArrayList<Achievement> {
	public void release() {
		clear();
	}
}
