/*
 * Tests how the game screen handles Google Play Games, driving it only through its handler
 * messages and a few direct calls. Each test starts the screen with startGame and then checks
 * three things: the native calls the screen recorded (read through calls and told), the activities
 * it started for a result, and the static maps kept by Achievements, Leaderboards and Snapshots.
 * The tests sign in, sign out, send achievements and scores, and save and load games.
 */
package com.evvolia.swipebrick2;

import static com.garvomex.breakblockbricks.AppHost.calls;
import static com.garvomex.breakblockbricks.AppHost.post;
import static com.garvomex.breakblockbricks.AppHost.settle;
import static com.garvomex.breakblockbricks.AppHost.startGame;
import static com.garvomex.breakblockbricks.AppHost.told;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garvomex.breakblockbricks.AppHost;
import com.garvomex.breakblockbricks.R;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    @Before
    public void resetService() {
        // These maps are static and outlive a test, so clearing them keeps one test's unlocks and
        // saves out of the next.
        Achievements.UNLOCKED.clear();
        Snapshots.SAVED.clear();
    }

    /**
     * Takes the argument of the most recent doneAchievementList call; with no such call, get(-1)
     * throws IndexOutOfBoundsException and the test fails.
     */
    private static String lastAchievementList() {
        List<Object[]> lists = calls("doneAchievementList");
        return (String) lists.get(lists.size() - 1)[1];
    }

    @Test
    public void signInTellsTheGameThenRunsTheActionThatAskedForIt() {
        swipebrickking game = startGame();
        // The screen is signed out here, so this request must first sign in. The test then expects
        // the sign-in to be reported, the achievement list to be sent and the leaderboard view to
        // be launched.
        post(swipebrickking.MSG_LEADERBOARD_VIEW, 0, 0);
        // told() renders each doneGooPlayMessage as "first byte,second byte", so this matches a
        // message of kind J_GOO whose second byte is 1.
        assertTrue(told().contains(swipebrickking.J_GOO + ",1"));
        assertEquals("1|1|1|1|1", lastAchievementList());
        // The view is started for a result, so it comes from the started-for-result queue; reading
        // it removes it from that queue.
        IntentForResult view = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(swipebrickking.RE_LEADERBOARD, view.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", view.intent.getAction());

        post(swipebrickking.MSG_GOOLOGOUT, 0, 0);
        // told() holds every message since start, so the earlier ",1" is still there; this only
        // proves that a ",0" message was sent as well.
        assertTrue(told().contains(swipebrickking.J_GOO + ",0"));
        assertFalse(game.isSignedIn());
    }

    @Test
    public void achievementsAndLeaderboardsReachTheService() {
        swipebrickking game = startGame();
        post(swipebrickking.MSG_GOOLOGIN, 0, 0);
        // After the recode message with arg1 2, a fresh load must give a list whose third entry is
        // 0.
        post(swipebrickking.MSG_ACHIEVEMENTS_RECODE, 2, 0);
        game.loadAchievements(game.getApiClient());
        // Runs pending main-looper work so the list from the load is recorded before it is read.
        AppHost.idle();
        assertEquals("1|1|0|1|1", lastAchievementList());

        game.sendAchievement(4, game.getString(R.string.achievement_1500_stars));
        AppHost.idle();
        assertTrue(told().contains(swipebrickking.J_ACHIEVEMENTCALLBACK + ",4"));

        // arg1 carries the score, and the best score is stored under the classic leaderboard's id.
        post(swipebrickking.MSG_LEADERRECORD_9BLOCKBESTSCORE, 900, 0);
        assertEquals(900L, (long) Leaderboards.BEST_SCORES.get(game.getString(R.string.leaderboard_9classic_ranking)));

        post(swipebrickking.MSG_ACHIEVEMENTS_VIEW, 0, 0);
        IntentForResult view = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(swipebrickking.RE_ACHIEVEMENTS, view.requestCode);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", view.intent.getAction());
    }

    @Test
    public void savedGameGoesToTheSnapshotAndComesBack() throws Exception {
        swipebrickking game = startGame();
        // The save file and its snapshot name for slot 1 are set straight into the screen's
        // arrays, which the save and load messages use.
        File file = new File(game.getFilesDir(), "save1.dat");
        Files.write(file.toPath(), "stage=7;stars=21".getBytes());
        game.mStrSaveGamePath[1] = file.getPath();
        game.mStrSaveGameIndex[1] = "snapshot_1";

        // This save happens while signed out, so no snapshot may be written.
        post(swipebrickking.MSG_SAVEDGAME_SAVE, 1, 0);
        // settle() sleeps 25 ms forty times, about one second, and idles the looper each time so
        // work on other threads can finish.
        settle();
        assertFalse(Snapshots.SAVED.containsKey("snapshot_1"));

        post(swipebrickking.MSG_GOOLOGIN, 0, 0);
        // The other device commits before this device saves, so this device's save is the newer
        // one and its bytes are expected back.
        Snapshots.commitOnOtherDevice("snapshot_1", "stage=9".getBytes());
        post(swipebrickking.MSG_SAVEDGAME_SAVE, 1, 0);
        settle();
        // Deleting the file makes the check below prove that the load wrote it.
        file.delete();
        post(swipebrickking.MSG_SAVEDGAME_LOAD, 1, 0);
        settle();
        assertArrayEquals("stage=7;stars=21".getBytes(), Files.readAllBytes(file.toPath()));
        assertTrue(told().contains(swipebrickking.J_SAVEDGAME_RELOAD + ",1"));
        // the newer of two conflicting saves is loaded
        Snapshots.commitOnOtherDevice("snapshot_1", "stage=9".getBytes());
        post(swipebrickking.MSG_SAVEDGAME_LOAD, 1, 0);
        settle();
        assertArrayEquals("stage=9".getBytes(), Files.readAllBytes(file.toPath()));

        post(swipebrickking.MSG_GOOLOGOUT, 0, 0);
        file.delete();
        // After sign-out a load must do nothing, so the deleted file stays absent.
        post(swipebrickking.MSG_SAVEDGAME_LOAD, 1, 0);
        settle();
        assertFalse(file.exists());
    }
}
