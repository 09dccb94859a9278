// Stand-in for the Play Games sample helper's base activity: a sign-in signs the local player in through the
// stand-in Play Games client, a sign-out signs out; each then tells the activity.
package com.google.example.games.basegameutils;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {
	private final GoogleApiClient mApiClient = new GoogleApiClient();
	protected int mRequestedClients;

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mApiClient.connect();
		onSignInSucceeded();
	}

	public void signOut() {
		mApiClient.disconnect();
		onSignOutSucceeded();
	}

	public void onSignOutSucceeded() {
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
