// Stand-in for a Play Games room: this player and one opponent, both joined.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.Players;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {
	public static final int ROOM_STATUS_ACTIVE = 3;
	private final String mRoomId;
	private final ArrayList<Participant> mParticipants = new ArrayList<>();

	Room(String roomId, String opponentPlayerId) {
		mRoomId = roomId;
		mParticipants.add(new Participant("p_1", Players.LOCAL_PLAYER_ID, "Me"));
		mParticipants.add(new Participant("p_2", opponentPlayerId, "Player " + opponentPlayerId));
	}

	public String getRoomId() {
		return mRoomId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<>(mParticipants);
	}

	public String getParticipantId(String playerId) {
		for (Participant p : mParticipants) {
			if (p.getPlayerId().equals(playerId)) {
				return p.getParticipantId();
			}
		}
		return null;
	}

	/**
	 * A room here is always active, while the service also reports inviting, auto-matching and
	 * connecting.
	 */
	public int getStatus() {
		return ROOM_STATUS_ACTIVE;
	}
}
