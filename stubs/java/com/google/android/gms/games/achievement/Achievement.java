// Stand-in for one Play Games achievement and its state.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	private final int mState;

	public Achievement(int state) {
		mState = state;
	}

	public int getState() {
		return mState;
	}
}
