// Stand-in for a Play Games invitation to a room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This stub has no CREATOR field, so it cannot be read back from a Parcel.
 */
public class Invitation implements Parcelable {
	private final String mInvitationId;

	public Invitation(String invitationId) {
		mInvitationId = invitationId;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mInvitationId);
	}
}
