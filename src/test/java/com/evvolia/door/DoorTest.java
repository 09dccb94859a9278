/*
 * Tests WSEvvoliaDoor's server calls against the door that AppHost runs, with the client
 * initialised before each test and user 010-1 set on the Google Play platform. The tests cover
 * rank registration and paging, door info with its notice, variables, gift and the ad stored on
 * the device, ad listing and clicks, item logs, and the client's self-test. They also check that a
 * stopped server fails fast, and that an interrupted image download leaves the next attempt free
 * to fetch the whole file.
 */
package com.evvolia.door;

import static com.garvomex.breakblockbricks.AppHost.door;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.garvomex.breakblockbricks.AppHost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointAtTheDoor() throws Exception {
        // The door is brought up before EvvoliaDoorInit and the user info, which every test then
        // relies on.
        door();
        WSEvvoliaDoor.EvvoliaDoorInit();
        user("010-1");
    }

    private void user(String phone) {
        WSEvvoliaDoor.EvvoliaSetUserInfo(app, "1275", WSEvvoliaDoor.PLATFORM_GOOGLEMARKET, phone, true);
    }

    @Test
    public void rankingsListTheRegisteredScoreAndPageOn() {
        // Registering a score of 300 returns a first page of one row, with the user ranked 2 of 2,
        // so another score is already on the board.
        WSEvvoliaDoor.MX_RANKLIST all = WSEvvoliaDoor.EvvoliaRankRegister(1, 300, 5, 1, 2, "a&b", 1);
        assertEquals(1, all.COUNT);
        assertEquals(2, all.MYRANK);
        assertEquals(2, all.TOTAL);
        // Paging on from the last RANKORDER of the first page yields rank 2, which is this user's
        // own row with phone 010-1 and score 300.
        WSEvvoliaDoor.MX_RANKLIST rest = WSEvvoliaDoor.EvvoliaRankNext(1, 2, all.RANKLIST[0].RANKORDER);
        assertEquals(2, rest.RANKLIST[0].RANKORDER);
        assertEquals("010-1", rest.RANKLIST[0].PHONENUMBER);
        assertEquals(300, rest.RANKLIST[0].SCORE1);
        assertNotNull(rest.RANKLIST[0].REGDATE);

        // With bEvvoliaRankNext set, EvvoliaRankNext returns RET -1.
        WSEvvoliaDoor.bEvvoliaRankNext = true;
        assertEquals(-1, WSEvvoliaDoor.EvvoliaRankNext(1, 2, 0).RET);
    }

    @Test
    public void doorInfoBringsNoticeVariablesGiftAndTheAdThatStaysOnTheDevice() {
        // The variable names go as one comma-separated string, and each name becomes a key in
        // VARLIST.
        WSEvvoliaDoor.MX_DOORINFO info = WSEvvoliaDoor.EvvoliaDoorInfo(true, true, true, "VERSION,EVENT", 15, 480, 800);
        assertEquals(0, info.RET);
        assertEquals(7, info.NOTIFYID);
        assertEquals("Double points this weekend!", info.NOTIFY);
        assertEquals("3", info.VARLIST.get("VERSION"));
        assertEquals("spring", info.VARLIST.get("EVENT"));
        assertEquals(1, info.GIFT.GIFTID);
        // The door info call also saved its ad on the device, so AdsLoadLocal reads it back, image
        // included, without a server call.
        WSEvvoliaDoor.MX_ADSINFO ad = WSEvvoliaDoor.AdsLoadLocal(app);
        assertEquals(11, ad.ID);
        assertEquals(WSEvvoliaDoor.ADSKIND_WEB, ad.ADSKIND);
        assertEquals("https://www.example.com/brick", ad.COMMAND);
        assertNotNull(ad.IMAGE);

        // Asking for a single variable returns only that one entry.
        assertEquals(1, WSEvvoliaDoor.EvvoliaVarGet("EVENT").VARLIST.size());
        assertEquals("Double points this weekend!", WSEvvoliaDoor.EvvoliaNotifyGet().RETSTRING);
        WSEvvoliaDoor.MX_GIFTLIST gifts = WSEvvoliaDoor.EvvoliaGiftGet();
        assertEquals(2, gifts.COUNT);
        assertEquals("RUBY_100", gifts.GIFT[0].GIFT);
        assertEquals(0, WSEvvoliaDoor.EvvoliaGiftReceived(gifts.GIFT[0].GIFTID).RET);
    }

    @Test
    public void adsOfThePlatformAndTheirClicks() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        WSEvvoliaDoor.MX_ADSLIST ads = WSEvvoliaDoor.EvvoliaAdsGet(0, WSEvvoliaDoor.PLATFORM_GOOGLEMARKET, 480);
        assertEquals(2, ads.COUNT);
        // Only the fields AdsClicked needs are copied from the list entry into a fresh MX_ADSINFO.
        WSEvvoliaDoor.MX_ADSINFO web = new WSEvvoliaDoor.MX_ADSINFO();
        web.ID = ads.ADSLIST[0].ID;
        web.ADSKIND = ads.ADSLIST[0].ADSKIND;
        web.COMMAND = ads.ADSLIST[0].COMMAND;
        WSEvvoliaDoor.AdsClicked(game, web);
        assertEquals("https://www.example.com/brick", shadowOf(game).getNextStartedActivity().getDataString());
        // The click log reaches the door on its own, so the test polls for up to 100 × 20 ms,
        // about 2 seconds, before asserting.
        for (int i = 0; i < 100 && !door().mLogs.contains("EvvoliaAdsClickLog 11"); i++) {
            Thread.sleep(20);
        }
        assertTrue(door().mLogs.contains("EvvoliaAdsClickLog 11"));

        WSEvvoliaDoor.MX_ADSINFO search = new WSEvvoliaDoor.MX_ADSINFO();
        search.ADSKIND = ads.ADSLIST[1].ADSKIND;
        search.COMMAND = ads.ADSLIST[1].COMMAND;
        WSEvvoliaDoor.AdsClicked(game, search);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals("market://search?q=brick", opened.getDataString());
        // A search ad opens exactly one activity, a market search for its command.
        assertNull(shadowOf(game).getNextStartedActivity());
        // ChargeClicked with the search kind opens the same market search as a search ad does.
        WSEvvoliaDoor.ChargeClicked(game, 21, WSEvvoliaDoor.ADSKIND_SEARCH, "brick");
        assertEquals("market://search?q=brick", shadowOf(game).getNextStartedActivity().getDataString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void logsTestAndAStoppedServer() throws Exception {
        assertEquals(0, WSEvvoliaDoor.EvvoliaItemLog("ruby,1").RET);
        assertTrue(door().mLogs.contains("EvvoliaItemLog ruby,1"));
        // The self-test must leave no error-level entries under the EvvoliaDoor log tag.
        WSEvvoliaDoor.Test(app);
        assertTrue(ShadowLog.getLogsForTag("EvvoliaDoor").stream().noneMatch(l -> l.type == Log.ERROR));
        assertEquals(1, WSEvvoliaDoor.EvvoliaRankNext(0, 3, 0).TOTAL);

        // With the server stopped, registration must return RET -1 with a message in less than
        // TIME_WAIT; once the door is back, the same call returns 0.
        AppHost.stopDoor();
        long start = System.currentTimeMillis();
        WSEvvoliaDoor.MX_RANKLIST failed = WSEvvoliaDoor.EvvoliaRankRegister(0, 1, 0, 0, 0, "", 3);
        assertTrue(System.currentTimeMillis() - start < WSEvvoliaDoor.TIME_WAIT);
        assertEquals(-1, failed.RET);
        assertNotNull(failed.RETSTRING);
        door();
        assertEquals(0, WSEvvoliaDoor.EvvoliaRankRegister(0, 1, 0, 0, 0, "", 3).RET);

        // An icon whose download breaks off leaves no file behind, so the next try fetches it whole.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // A one-shot server reads the request headers up to the blank line, announces a chunk of
        // hex 400, that is 1024 bytes, sends only three, and closes the socket when the try block
        // ends.
        new Thread(() -> {
            try (ServerSocket server = cut; Socket s = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (!request.readLine().isEmpty()) {
                }
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nPNG".getBytes());
            } catch (IOException e) {
            }
        }).start();
        // The cut-off download reports false; the later fetch from the door's image path returns
        // true, which it can only do if no partial file was left behind.
        assertFalse(WSEvvoliaDoor.ChargeGetImage(99, "http://127.0.0.1:" + cut.getLocalPort() + "/99.png"));
        assertTrue(WSEvvoliaDoor.ChargeGetImage(99, door().url().replace("/door", "/image/99.png")));
    }
}
