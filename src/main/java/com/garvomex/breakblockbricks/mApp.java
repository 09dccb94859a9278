/*
 * Application class that installs MultiDex and starts OneSignal with a handler for received
 * notifications. The handler turns a notification's launch URL into a package name and cancels the
 * notification when that package is already installed.
 */
package com.garvomex.breakblockbricks;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends MultiDexApplication {
    public mApp() {
    }

    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        OneSignal.startInit(this).setNotificationReceivedHandler(new mApp.ExampleNotificationReceivedHandler()).init();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, which becomes
            // false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
        // After cancelling the given id, cancelAll also removes every other notification this app
        // has posted.
        nMgr.cancelAll();
    }

    private class ExampleNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        private ExampleNotificationReceivedHandler() {
        }

        public void notificationReceived(OSNotification notification) {
            // Drop the notification when it advertises an app that is already installed
            if (notification.payload.launchURL != null
                    && mApp.isAppInstalled(mApp.this, notification.payload.launchURL.toString().replace("https://play.google.com/store/apps/details?id=", ""))) {
                mApp.cancelNotification(mApp.this, notification.androidNotificationId);
            }

        }
    }
}
