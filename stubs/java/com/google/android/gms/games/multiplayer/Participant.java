// Stand-in for a participant of a Play Games room.
package com.google.android.gms.games.multiplayer;

public class Participant {
	public static final int STATUS_JOINED = 2;
	private final String mParticipantId;
	private final String mPlayerId;
	private final String mDisplayName;

	public Participant(String participantId, String playerId, String displayName) {
		mParticipantId = participantId;
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public String getPlayerId() {
		return mPlayerId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	/**
	 * Every participant here reports joined, while the service also reports invited, declined or
	 * left.
	 */
	public int getStatus() {
		return STATUS_JOINED;
	}
}
