/*
 * Tests the swipebrickking game activity: what it reports to the native side on start, and how it
 * handles messages posted through AppHost.post. Start-up reports the country from the telephony
 * network ISO and the language from the default locale, creates two AdMob views hidden but loaded,
 * and loads a Facebook interstitial. Later tests drive ad visibility, the activity lifecycle, the
 * reward interstitial, store and social links, help pages by locale, toast, version and exit. The
 * default locale is process-wide, so it is reset to US after each test.
 */
package com.evvolia.swipebrick2;

import static com.garvomex.breakblockbricks.AppHost.calls;
import static com.garvomex.breakblockbricks.AppHost.post;
import static com.garvomex.breakblockbricks.AppHost.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.garvomex.breakblockbricks.AppHost;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @After
    public void restoreLocale() {
        Locale.setDefault(Locale.US);
    }

    /**
     * The telephony manager's network country ISO is what start-up reads for the country; an empty
     * string is reported as zz.
     */
    private static void country(String iso) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /**
     * Collects the AdViews added straight into the content frame in the order they were added; the
     * tests treat the first as the banner and the second as the middle ad.
     */
    private static List<AdView> adViews(swipebrickking game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        List<AdView> ads = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                ads.add((AdView) content.getChildAt(i));
            }
        }
        return ads;
    }

    private static Intent started(swipebrickking game) {
        // Each call takes the next started activity off the queue, so consecutive calls see
        // consecutive launches.
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void startTellsTheGameCountryLanguageAndSdkAndCreatesTheAds() {
        country("kr");
        swipebrickking game = startGame();
        // With network country kr and the locale still US, the country code is Korea but the
        // language stays English.
        assertEquals("kr", calls("doneGooPlayNation").get(0)[1]);
        assertEquals(game.NATIONKIND_KR, calls("doneCountryCode").get(0)[1]);
        assertEquals(game.NATIONKIND_ENG, calls("doneLangageCode").get(0)[1]);
        assertTrue(AppHost.told().contains(swipebrickking.J_SDKVER + ",35"));
        List<AdView> ads = adViews(game);
        assertEquals(2, ads.size());
        assertTrue(ads.get(0).mLoaded && ads.get(1).mLoaded);
        // The first view carries the gravity given when it was created, 49.
        assertEquals(49, ((android.widget.FrameLayout.LayoutParams) ads.get(0).getLayoutParams()).gravity);
        assertTrue(swipebrickking.interstitialAd.isAdLoaded());

        // An empty network country is reported as zz with the English country code, while the
        // Japanese locale alone switches the language code to Japanese.
        country("");
        Locale.setDefault(Locale.JAPAN);
        startGame();
        assertEquals("zz", calls("doneGooPlayNation").get(0)[1]);
        assertEquals(game.NATIONKIND_ENG, calls("doneCountryCode").get(0)[1]);
        assertEquals(game.NATIONKIND_JP, calls("doneLangageCode").get(0)[1]);
    }

    @Test
    public void adsShowHideAndFollowTheActivity() {
        country("us");
        swipebrickking game = startGame();
        AdView banner = adViews(game).get(0);
        AdView middle = adViews(game).get(1);
        // Ads stay hidden until a show message arrives, and each hide message sets them back to
        // GONE.
        assertEquals(View.GONE, banner.getVisibility());
        post(swipebrickking.MSG_SHOWAD, 0, 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        post(swipebrickking.MSG_HIDEAD, 0, 0);
        assertEquals(View.GONE, banner.getVisibility());
        post(swipebrickking.MSG_SHOWMIDAD, 0, 0);
        assertEquals(View.VISIBLE, middle.getVisibility());
        post(swipebrickking.MSG_HIDEMIDAD, 0, 0);
        assertEquals(View.GONE, middle.getVisibility());
        // msShown is a process-wide counter on the AdMob interstitial, so the test compares
        // against its value before the message.
        int shown = com.google.android.gms.ads.InterstitialAd.msShown;
        post(swipebrickking.MSG_FULLAD, 0, 0);
        assertEquals(shown + 1, com.google.android.gms.ads.InterstitialAd.msShown);

        // Pausing and resuming the activity pauses and resumes both views, and destroying it
        // destroys both.
        AppHost.game.pause();
        assertTrue(banner.mPaused && middle.mPaused);
        AppHost.game.resume();
        assertFalse(banner.mPaused || middle.mPaused);
        AppHost.game.pause().stop().destroy();
        assertTrue(banner.mDestroyed && middle.mDestroyed);
    }

    @Test
    public void rewardShowsTheLoadedInterstitialElseTheDeveloperPageOpens() {
        country("us");
        swipebrickking game = startGame();
        InterstitialAd loaded = swipebrickking.interstitialAd;
        // The reward message shows the loaded interstitial once and replaces it with a new one
        // that is loaded again.
        post(swipebrickking.MSG_REWORD, 0, 0);
        assertEquals(1, loaded.mShown);
        assertNotSame(loaded, swipebrickking.interstitialAd);
        assertTrue(swipebrickking.interstitialAd.isAdLoaded());

        // A freshly built interstitial that has not loaded is swapped in, so the recommend message
        // opens the developer's store page instead of showing an ad.
        swipebrickking.interstitialAd = new InterstitialAd(game, "not loaded");
        post(swipebrickking.MSG_RECOMMAND, 0, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", started(game).getDataString());
    }

    @Test
    public void linksOpenTheirPages() {
        country("us");
        swipebrickking game = startGame();
        // The more-games link takes its package from mstrPid, set here by the test.
        game.mstrPid = "com.example.more";
        post(swipebrickking.MSG_MOREGAMES, 0, 0);
        assertEquals(STORE + "com.example.more", started(game).getDataString());
        post(swipebrickking.MSG_REVIEW, 0, 0);
        assertEquals(STORE + game.getPackageName(), started(game).getDataString());
        post(swipebrickking.MSG_GOPUZZLE, 0, 0);
        assertEquals(STORE + "com.evvolia.swipebrick", started(game).getDataString());
        post(swipebrickking.MSG_FACEBOOK_LINK, 0, 0);
        assertEquals("https://www.facebook.com/", started(game).getDataString());
        post(swipebrickking.MSG_YOUTUBE_LINK, 0, 0);
        Intent youtube = started(game);
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/", youtube.getDataString());
        post(swipebrickking.MSG_SHARELINK, 0, 0);
        // The share goes out wrapped in a chooser, and the SEND intent inside carries text that
        // includes the game's own store link.
        Intent share = started(game).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE + game.getPackageName()));
        post(swipebrickking.MSG_HELP, 0, 0);
        assertEquals("https://support.example/hc/en-us", started(game).getDataString());
        // The help page follows the default locale at the time of the message: US gives en-us, and
        // Korea gives ko.
        Locale.setDefault(Locale.KOREA);
        post(swipebrickking.MSG_HELP, 0, 0);
        assertEquals("https://support.example/hc/ko", started(game).getDataString());
    }

    @Test
    public void toastVersionAndExit() {
        country("us");
        swipebrickking game = startGame();
        game.mStrToast = "Stage clear";
        post(swipebrickking.MSG_TOAST, 0, 0);
        assertEquals("Stage clear", ShadowToast.getTextOfLatestToast());
        post(swipebrickking.MSG_VER, 0, 0);
        // The version message reports 1 to the native side.
        assertEquals(1, calls("doneVerCode").get(0)[1]);
        AdView banner = adViews(game).get(0);
        post(swipebrickking.MSG_EXIT, 0, 0);
        // Exiting destroys the ad views and clears the static mHelper.
        assertTrue(banner.mDestroyed);
        assertNull(swipebrickking.mHelper);
    }
}
