// Stand-in for the OneSignal push SDK: init() registers the handler; deliver() is the push service's side,
// which shows a notification and hands it to that handler.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class OneSignal {
	private static Context msContext;
	private static NotificationReceivedHandler msHandler;

	public interface NotificationReceivedHandler {
		void notificationReceived(OSNotification notification);
	}

	public static Builder startInit(Context context) {
		return new Builder(context);
	}

	public static final class Builder {
		private final Context mContext;
		private NotificationReceivedHandler mHandler;

		Builder(Context context) {
			mContext = context;
		}

		public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
			mHandler = handler;
			return this;
		}

		/**
		 * In this stub, init only records the context and handler, unlike the OneSignal SDK, which
		 * also registers the device with its push service.
		 */
		public void init() {
			msContext = mContext;
			msHandler = mHandler;
		}
	}

	public static void deliver(OSNotification notification) {
		Notification shown = new Notification.Builder(msContext, "onesignal")
				.setSmallIcon(android.R.drawable.stat_notify_chat).setContentText(notification.payload.launchURL).build();
		((NotificationManager) msContext.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify(notification.androidNotificationId, shown);
		if (msHandler != null) {
			msHandler.notificationReceived(notification);
		}
	}
}
