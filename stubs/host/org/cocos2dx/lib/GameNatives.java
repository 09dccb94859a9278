// Stand-in for the game's native side (the cocos2d-x C++ game, not part of this project): a Robolectric shadow
// that receives every public static native method of swipebrickking and keeps each call, with its arguments,
// in order for a run or a test to read. It does nothing else.
package org.cocos2dx.lib;

import com.evvolia.swipebrick2.swipebrickking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(swipebrickking.class)
public class GameNatives extends ShadowActivity {
	public static final List<Object[]> CALLS = Collections.synchronizedList(new ArrayList<Object[]>());

	private static void keep(Object... call) {
		CALLS.add(call);
	}

	@Implementation
	protected static void doneCountryCode(int countryCode) {
		keep("doneCountryCode", countryCode);
	}

	@Implementation
	protected static void doneLangageCode(int languageCode) {
		keep("doneLangageCode", languageCode);
	}

	@Implementation
	protected static void doneGooPlayMessage(byte[] msg) {
		keep("doneGooPlayMessage", msg.clone());
	}

	@Implementation
	protected static void doneGooPlayNation(String msg) {
		keep("doneGooPlayNation", msg);
	}

	@Implementation
	protected static void doneGooPlayEnemyName(String msg) {
		keep("doneGooPlayEnemyName", msg);
	}

	@Implementation
	protected static void doneGooPlayEnemyNation(String msg) {
		keep("doneGooPlayEnemyNation", msg);
	}

	@Implementation
	protected static void doneEnemyBlockPos(String msg) {
		keep("doneEnemyBlockPos", msg);
	}

	@Implementation
	protected static void doneAchievementList(String msg) {
		keep("doneAchievementList", msg);
	}

	@Implementation
	protected static void doneInappList(String msg) {
		keep("doneInappList", msg);
	}

	@Implementation
	protected static void doneVerCode(int msg) {
		keep("doneVerCode", msg);
	}

	@Implementation
	protected static void doneIntMessage(byte messagekind, int msg1, int msg2, int msg3) {
		keep("doneIntMessage", messagekind, msg1, msg2, msg3);
	}
}
