/*
 * Tests the path from launch to the game screen. The splash opens the house ad after three
 * seconds, and pressing back cancels this. The ad's banner opens a Play Store page and its close
 * button finishes the ad. The ad's result leads the splash on to the game. The application drops
 * push notifications that point to the store page of an app already installed.
 */
package com.garvomex.breakblockbricks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvolia.swipebrick2.swipebrickking;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void splashOpensTheHouseAdAfterThreeSecondsUnlessBackIsPressed() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // 2900 ms is short of the three-second delay, so nothing may have started yet; 200 ms more
        // brings the clock to 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CustomAds.class.getName(), next.getComponent().getClassName());

        SplashScreenActivity backed = Robolectric.setupActivity(SplashScreenActivity.class);
        backed.onBackPressed();
        // Back was pressed before the delay ran out, so even after four seconds nothing starts and
        // the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(backed).getNextStartedActivity());
        assertTrue(backed.isFinishing());
    }

    @Test
    public void houseAdTapOpensItsStorePageAndCloseGoesOnToTheGame() {
        CustomAds ads = Robolectric.setupActivity(CustomAds.class);
        View banner = ads.findViewById(R.id.ads_image);
        // number picks the ad on show, and the banner's background must come from the image
        // resource at that same index.
        assertEquals(ads.bannerimage[ads.number], shadowOf(banner.getBackground()).getCreatedFromResId());
        banner.performClick();
        Intent store = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link uses clickPkg at the same index as the banner image.
        assertEquals("https://play.google.com/store/apps/details?id=" + ads.clickPkg[ads.number], store.getDataString());
        ads.findViewById(R.id.layout_close).performClick();
        assertTrue(ads.isFinishing());

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The house ad's result is handed back for the intent that started it, and the splash must
        // react by starting the game and finishing.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(swipebrickking.class.getName(), game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(swipebrickking.class, game).setup();
        // On start the game reports the SDK version as J_SDKVER, cast to byte because told()
        // prints message bytes.
        assertTrue(AppHost.told().contains(swipebrickking.J_SDKVER + "," + (byte) android.os.Build.VERSION.SDK_INT));
    }

    @Test
    public void pushForAnInstalledAppIsCancelledOthersStay() {
        Context app = RuntimeEnvironment.getApplication();
        // The application must be mApp, whose push handling is what this test exercises.
        assertTrue(app instanceof mApp);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.install("com.example.installed");
        // This link points to the store page of the package installed above, so its notification
        // is cancelled and none remain.
        OneSignal.deliver(push(1, "https://play.google.com/store/apps/details?id=com.example.installed"));
        assertEquals(0, shadowOf(manager).size());
        OneSignal.deliver(push(2, "https://play.google.com/store/apps/details?id=com.example.absent"));
        OneSignal.deliver(push(3, null));
        // A push for a package that is not installed, and one with no launch URL, are both kept.
        assertEquals(2, shadowOf(manager).size());
    }

    /**
     * Builds a push with the notification id and launch URL that the application inspects.
     */
    private static OSNotification push(int id, String launchUrl) {
        OSNotification notification = new OSNotification();
        notification.androidNotificationId = id;
        notification.payload.launchURL = launchUrl;
        return notification;
    }
}
