// Stand-in for Play Games' saved games: snapshots by name, kept for this process. Opening one creates it when
// asked; a commit stores what was written. One device writes them, so no conflict ever arises.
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

		OpenSnapshotResult(int statusCode, Snapshot snapshot) {
			super(statusCode);
			mSnapshot = snapshot;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return null;
		}

		public String getConflictId() {
			return null;
		}
	}

	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		Games.checkConnected(client);
		Snapshot saved = SAVED.get(name);
		if (saved == null && createIfNotFound) {
			saved = new Snapshot(name, new byte[0], System.currentTimeMillis());
			SAVED.put(name, saved);
		}
		return new PendingResult<>(saved == null
				? new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null)
				: new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(name, saved.mData, saved.mLastModified)));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		Games.checkConnected(client);
		SAVED.put(snapshot.mName, new Snapshot(snapshot.mName, snapshot.mData, System.currentTimeMillis()));
		return new PendingResult<>(new CommitSnapshotResult(GamesStatusCodes.STATUS_OK));
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
		commitAndClose(client, snapshot, null);
		return open(client, snapshot.mName, false);
	}
}
