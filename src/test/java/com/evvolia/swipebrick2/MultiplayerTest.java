/*
 * Tests real-time multiplayer driven by swipebrickking messages after signing in with
 * MSG_GOOLOGIN. Quick games, invites and the invitation inbox each start a screen for a result,
 * which the test answers with receiveResult before idling. It then checks what reached the game:
 * told messages that begin with a kind byte and a comma, and native calls such as the opponent's
 * name. Outgoing byte messages are captured in RealTimeMultiplayer.SENT, and incoming ones are fed
 * in through RealTimeMultiplayer.receive.
 */
package com.evvolia.swipebrick2;

import static com.garvomex.breakblockbricks.AppHost.calls;
import static com.garvomex.breakblockbricks.AppHost.idle;
import static com.garvomex.breakblockbricks.AppHost.post;
import static com.garvomex.breakblockbricks.AppHost.startGame;
import static com.garvomex.breakblockbricks.AppHost.told;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garvomex.breakblockbricks.AppHost;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.GameNatives;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {
    private static swipebrickking signedIn() {
        swipebrickking game = startGame();
        post(swipebrickking.MSG_GOOLOGIN, 0, 0);
        return game;
    }

    /**
     * Takes the next activity started for a result and fails unless it used the expected request
     * code, so screens must be answered in the order they were opened.
     */
    private static IntentForResult screen(swipebrickking game, int requestCode) {
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private static void answer(swipebrickking game, int requestCode, int result) {
        shadowOf(game).receiveResult(screen(game, requestCode).intent, result, null);
        idle();
    }

    /**
     * A told message starts with the kind's decimal value and a comma, so kind 5 matches any
     * message beginning with 5 and a comma.
     */
    private static boolean toldKind(byte kind) {
        for (String msg : told()) {
            if (msg.startsWith(kind + ",")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first argument of the most recent call with that name, stored at index 1 after
     * the name.
     */
    private static String lastCall(String name) {
        List<Object[]> found = calls(name);
        return (String) found.get(found.size() - 1)[1];
    }

    @Test
    public void quickGameWaitsForTheOpponentAndTellsTheGameHowTheWaitEnded() {
        swipebrickking game = signedIn();
        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        // A quick game names the auto-matched opponent before the waiting room is answered.
        assertEquals("Player " + RealTimeMultiplayer.AUTO_MATCHED_PLAYER_ID, lastCall("doneGooPlayEnemyName"));
        answer(game, swipebrickking.RC_WAITING_ROOM, Activity.RESULT_OK);
        assertTrue(toldKind(swipebrickking.J_WAIT));

        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        // Cancelling the waiting room tells the game about an error and leaves the room, so msRoom
        // is null.
        answer(game, swipebrickking.RC_WAITING_ROOM, Activity.RESULT_CANCELED);
        assertTrue(toldKind(swipebrickking.J_ERROR));
        assertNull(RealTimeMultiplayer.msRoom);

        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        screen(game, swipebrickking.RC_WAITING_ROOM);
        // The open waiting room is closed by message first; picking friend_1 in the player screen
        // then opens a new waiting room for that friend.
        post(swipebrickking.MSG_EXITWATINGROOM, 0, 0);
        post(swipebrickking.MSG_INVITEFRIEND_VIEW, 0, 0);
        Intent friend = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(List.of("friend_1")));
        shadowOf(game).receiveResult(screen(game, swipebrickking.RC_SELECT_PLAYERS).intent, Activity.RESULT_OK, friend);
        idle();
        answer(game, swipebrickking.RC_WAITING_ROOM, Activity.RESULT_OK);
        assertEquals("Player friend_1", lastCall("doneGooPlayEnemyName"));
    }

    @Test
    public void invitationsReachTheGameAndAreAccepted() {
        swipebrickking game = signedIn();
        // An incoming invite reaches the game as J_INVITE, and accepting it opens the waiting room
        // with the inviter as opponent.
        Invitations.invite("friend_1");
        idle();
        assertTrue(toldKind(swipebrickking.J_INVITE));
        post(swipebrickking.MSG_ACCEPT_INVITE, 0, 0);
        screen(game, swipebrickking.RC_WAITING_ROOM);
        assertEquals("Player friend_1", lastCall("doneGooPlayEnemyName"));

        post(swipebrickking.MSG_INVITEFRIEND_VIEW, 0, 0);
        answer(game, swipebrickking.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED);
        assertTrue(toldKind(swipebrickking.J_BACK));
        // The native calls are cleared between the two cancels, so the second J_BACK check cannot
        // pass on the first screen's message.
        GameNatives.CALLS.clear();
        post(swipebrickking.MSG_INVITATION_VIEW, 0, 0);
        answer(game, swipebrickking.RC_INVITATION_INBOX, Activity.RESULT_CANCELED);
        assertTrue(toldKind(swipebrickking.J_BACK));
    }

    @Test
    public void messagesGoToTheOpponentAndComeBackToTheGame() {
        swipebrickking game = signedIn();
        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        answer(game, swipebrickking.RC_WAITING_ROOM, Activity.RESULT_OK);
        // Cleared so that SENT holds only this test's four messages, in order.
        RealTimeMultiplayer.SENT.clear();
        post(swipebrickking.MSG_GAME_MULTIWIN, 0, 0);
        post(swipebrickking.MSG_WINLOSECOUNT, 3, 258);
        game.strContry = "kr";
        post(swipebrickking.MSG_NATION, 0, 0);
        game.strContry = "usa";
        post(swipebrickking.MSG_NATION, 0, 0);
        List<byte[]> sent = RealTimeMultiplayer.SENT;
        // A plain game message is 13 bytes with its kind in byte 0.
        assertEquals(13, sent.get(0).length);
        assertEquals(swipebrickking.P_GAME_MYWIN, sent.get(0)[0]);
        // The two post arguments go out as big-endian 4-byte ints after the kind, 14 bytes in all;
        // 258 is 0x0102, so it becomes 0, 0, 1, 2.
        assertArrayEquals(new byte[] { swipebrickking.P_GAME_MYSCORE, 0, 0, 0, 3, 0, 0, 1, 2, 0, 0, 0, 0, 0 }, sent.get(1));
        assertEquals(swipebrickking.P_NATION + ",kr", sent.get(2)[0] + "," + new String(sent.get(2), 1, 2));
        // The nation goes out as two ASCII bytes after the kind; the three-letter usa is sent as
        // zz.
        assertEquals(swipebrickking.P_NATION + ",zz", sent.get(3)[0] + "," + new String(sent.get(3), 1, 2));

        byte[] rematch = new byte[13];
        rematch[0] = swipebrickking.P_GAME_REMATCH;
        RealTimeMultiplayer.receive(rematch);
        byte[] nation = new byte[13];
        nation[0] = swipebrickking.P_NATION;
        nation[1] = 'j';
        nation[2] = 'p';
        RealTimeMultiplayer.receive(nation);
        // An int message is 14 bytes: the kind, then three 4-byte ints from IntToBytes at offsets
        // 1, 5 and 9, which reach the game as doneIntMessage with 7, -2 and 65536.
        byte[] ints = new byte[14];
        ints[0] = swipebrickking.P_GAME_BREAKBALLCOUNT;
        System.arraycopy(swipebrickking.IntToBytes(7), 0, ints, 1, 4);
        System.arraycopy(swipebrickking.IntToBytes(-2), 0, ints, 5, 4);
        System.arraycopy(swipebrickking.IntToBytes(65536), 0, ints, 9, 4);
        RealTimeMultiplayer.receive(ints);
        // Idling lets the game handle the three received messages before the checks below.
        idle();
        assertTrue(toldKind(swipebrickking.J_GAME_REMATCH));
        assertEquals("jp", lastCall("doneGooPlayEnemyNation"));
        assertArrayEquals(new Object[] { "doneIntMessage", swipebrickking.P_GAME_BREAKBALLCOUNT, 7, -2, 65536 },
                calls("doneIntMessage").get(0));
    }

    @Test
    public void leavingAndDisconnecting() {
        swipebrickking game = signedIn();
        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        // An opponent who drops while a game is on is told to the game as J_GAME_ENEMYEXIT.
        RealTimeMultiplayer.disconnect();
        idle();
        assertTrue(toldKind(swipebrickking.J_GAME_ENEMYEXIT));

        post(swipebrickking.MSG_MULTIGAME, 0, 0);
        RealTimeMultiplayer.SENT.clear();
        // Pausing and stopping the activity mid-game first sends P_GAME_EXIT to the opponent, then
        // leaves the room.
        AppHost.game.pause().stop();
        assertEquals(swipebrickking.P_GAME_EXIT, RealTimeMultiplayer.SENT.get(0)[0]);
        assertNull(RealTimeMultiplayer.msRoom);
    }
}
