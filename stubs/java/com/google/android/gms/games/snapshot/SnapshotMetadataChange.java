// Stand-in for Play Games' change of a saved game's metadata; the stand-in service keeps no metadata but the time.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
	public static final class Builder {
		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange();
		}
	}
}
