// Stand-in for Play Games' room configuration and its builder.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

/**
 * The builder fills one RoomConfig in place, and build() returns that same object, so builder
 * calls made after build() still change it; the library's build() makes a new config instead.
 */
public class RoomConfig {
	RoomUpdateListener mRoomUpdateListener;
	RealTimeMessageReceivedListener mMessageReceivedListener;
	RoomStatusUpdateListener mRoomStatusUpdateListener;
	String mInvitationId;
	final ArrayList<String> mInvitees = new ArrayList<>();
	Bundle mAutoMatchCriteria;

	public static Builder builder(RoomUpdateListener listener) {
		Builder builder = new Builder();
		builder.mConfig.mRoomUpdateListener = listener;
		return builder;
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static final class Builder {
		private final RoomConfig mConfig = new RoomConfig();

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mConfig.mMessageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mInvitees.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			mConfig.mAutoMatchCriteria = criteria;
			return this;
		}

		public RoomConfig build() {
			return mConfig;
		}
	}
}
