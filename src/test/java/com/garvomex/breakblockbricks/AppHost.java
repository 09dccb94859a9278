package com.garvomex.breakblockbricks;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Message;

import com.evvolia.door.DoorServer;
import com.evvolia.swipebrick2.swipebrickking;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.GameNatives;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game screen as the app opens it, posts the game's messages and reads its recorded native calls. */
public final class AppHost {
    public static ActivityController<swipebrickking> game;
    private static DoorServer msDoor;
    private static int msDoorPort;

    /** The door server stand-in, started on a free port (then always that port) with the door pointed at it. */
    public static DoorServer door() throws IOException {
        if (msDoor == null) {
            msDoor = new DoorServer(msDoorPort);
            msDoorPort = msDoor.port();
            System.setProperty("evvolia.door.url", msDoor.url());
        }
        return msDoor;
    }

    public static void stopDoor() {
        msDoor.stop();
        msDoor = null;
    }

    public static swipebrickking startGame() {
        GameNatives.CALLS.clear();
        game = Robolectric.buildActivity(swipebrickking.class).setup();
        idle();
        return game.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets work on other threads finish and runs what it posts to the main looper. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    public static void post(int what, int arg1, int arg2) {
        swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, what, arg1, arg2, null));
        idle();
    }

    public static List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (GameNatives.CALLS) {
            for (Object[] call : GameNatives.CALLS) {
                if (call[0].equals(name)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The messages the game was told through doneGooPlayMessage, as "kind,second byte". */
    public static List<String> told() {
        List<String> told = new ArrayList<>();
        for (Object[] call : calls("doneGooPlayMessage")) {
            byte[] msg = (byte[]) call[1];
            told.add(msg[0] + "," + msg[1]);
        }
        return told;
    }

    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
