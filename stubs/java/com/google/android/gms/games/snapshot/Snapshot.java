// Stand-in for a Play Games saved game: one object holds its name, its contents and its metadata.
package com.google.android.gms.games.snapshot;

public class Snapshot {
	final String mName;
	byte[] mData;
	long mLastModified;

	Snapshot(String name, byte[] data, long lastModified) {
		mName = name;
		mData = data;
		mLastModified = lastModified;
	}

	public Snapshot getSnapshotContents() {
		return this;
	}

	public boolean writeBytes(byte[] content) {
		mData = content.clone();
		return true;
	}

	public byte[] readFully() {
		return mData.clone();
	}

	public Snapshot getMetadata() {
		return this;
	}

	public long getLastModifiedTimestamp() {
		return mLastModified;
	}
}
