// Stand-in for OneSignal's notification payload (the push service is not part of this project).
package com.onesignal;

public class OSNotificationPayload {
	public String launchURL;
}
