// Stand-in for Play Games real-time multiplayer: one room at a time in this process, with this player and one
// opponent (the invited player, the inviter, or an auto-matched one). Answers reach the room's listeners on the
// main looper. SENT holds what was handed to the opponent's side; receive() and disconnect() are that side.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitations;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMultiplayer {
	public static final String AUTO_MATCHED_PLAYER_ID = "auto_matched_player";
	public static final List<byte[]> SENT = new ArrayList<>();
	public static Room msRoom;
	private static RoomConfig msConfig;
	private static int msCount;

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		Games.checkConnected(client);
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
	}

	public void create(GoogleApiClient client, RoomConfig config) {
		Games.checkConnected(client);
		// Only the first invitee becomes the opponent, and the auto-match criteria are ignored, so
		// the room always has exactly two participants.
		_Open(config, config.mInvitees.isEmpty() ? AUTO_MATCHED_PLAYER_ID : config.mInvitees.get(0), true);
	}

	public void join(GoogleApiClient client, final RoomConfig config) {
		Games.checkConnected(client);
		String inviter = Invitations.INVITERS.remove(config.mInvitationId);
		if (inviter == null) {
			post(() -> config.mRoomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION, null));
			return;
		}
		_Open(config, inviter, false);
	}

	private static void _Open(final RoomConfig config, String opponentPlayerId, final boolean created) {
		final Room room = new Room("room_" + ++msCount, opponentPlayerId);
		msRoom = room;
		msConfig = config;
		// The callbacks all arrive in one post, with no onRoomConnecting, onPeerJoined or
		// onPeersConnected, which the service sends as peers arrive.
		post(() -> {
			if (created) {
				config.mRoomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
			} else {
				config.mRoomUpdateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
			}
			config.mRoomStatusUpdateListener.onConnectedToRoom(room);
			config.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
		});
	}

	public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
		Games.checkConnected(client);
		msRoom = null;
		post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/**
	 * The callback and recipient are ignored, so onRealTimeMessageSent never fires, and the
	 * returned token is the new size of SENT.
	 */
	public int sendReliableMessage(GoogleApiClient client, Object callback, byte[] messageData, String roomId,
			String recipientParticipantId) {
		Games.checkConnected(client);
		if (msRoom == null || !msRoom.getRoomId().equals(roomId)) {
			return -1;
		}
		SENT.add(messageData.clone());
		return SENT.size();
	}

	public static void receive(final byte[] messageData) {
		post(() -> msConfig.mMessageReceivedListener.onRealTimeMessageReceived(new RealTimeMessage(messageData)));
	}

	public static void disconnect() {
		final Room room = msRoom;
		msRoom = null;
		post(() -> msConfig.mRoomStatusUpdateListener.onDisconnectedFromRoom(room));
	}
}
