// Stand-in for Play Games' saved games: snapshots by name, kept for this process. Opening one creates it when
// asked; a commit stores what was written. A save of another device (commitOnOtherDevice, a test's call) makes
// the next opens report a conflict between the two until it is resolved.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {
	public static final Map<String, Snapshot> SAVED = new HashMap<>();
	private static final Map<String, Snapshot> OTHER_DEVICE = new HashMap<>();

	public static void commitOnOtherDevice(String name, byte[] data) {
		OTHER_DEVICE.put(name, new Snapshot(name, data, System.currentTimeMillis()));
	}

	public static class CommitSnapshotResult implements Result {
		private final Status mStatus;

		CommitSnapshotResult(int statusCode) {
			mStatus = new Status(statusCode);
		}

		public Status getStatus() {
			return mStatus;
		}
	}

	public static class OpenSnapshotResult extends CommitSnapshotResult {
		private final Snapshot mSnapshot;
		private final Snapshot mConflicting;

		OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflicting) {
			super(statusCode);
			mSnapshot = snapshot;
			mConflicting = conflicting;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return mConflicting;
		}

		public String getConflictId() {
			return mConflicting == null ? null : mConflicting.mName;
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		Games.checkConnected(client);
		Snapshot saved = SAVED.get(name);
		if (saved == null && createIfNotFound) {
			saved = new Snapshot(name, new byte[0], System.currentTimeMillis());
			SAVED.put(name, saved);
		}
		Snapshot other = OTHER_DEVICE.get(name);
		return new PendingResult<>(saved == null
				? new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null)
				: new OpenSnapshotResult(other == null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
						new Snapshot(name, saved.mData, saved.mLastModified), other));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		Games.checkConnected(client);
		// The metadata change is ignored and only the commit time is kept, while the service also
		// applies the description, played time and cover image.
		SAVED.put(snapshot.mName, new Snapshot(snapshot.mName, snapshot.mData, System.currentTimeMillis()));
		return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		// The conflict id is the snapshot's name here, while the service gives a separate conflict
		// id.
		OTHER_DEVICE.remove(conflictId);
		commitAndClose(client, snapshot, null);
		return open(client, snapshot.mName, false);
	}
}
