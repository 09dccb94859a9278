/*
 * Runs the install-reward flow end to end against the door that AppHost serves. Offers are
 * refreshed into the local table, the charge screen is opened from the intent the game starts, and
 * its rows are checked. A row is then clicked to reach its store page, its app is installed, and
 * the reward is paid exactly once. After the app gains a launcher activity, the same click opens
 * it instead, and the help button shows its dialog.
 */
package com.evvolia.act;

import static com.garvomex.breakblockbricks.AppHost.door;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolia.door.WSEvvoliaDoor;
import com.garvomex.breakblockbricks.AppHost;
import com.garvomex.breakblockbricks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void offersAreListedClickedInstalledAndPaidOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        door();
        WSEvvoliaDoor.EvvoliaDoorInit();
        WSEvvoliaDoor.EvvoliaSetUserInfo(app, "1275", WSEvvoliaDoor.PLATFORM_GOOGLEMARKET, "010-9", true);
        // Installed before the refresh, so ChargeStore records any offer for this package as
        // already installed rather than new.
        AppHost.install("com.example.ballparty");
        final boolean[] refreshed = new boolean[1];
        WSEvvoliaDoor.ChargeRefresh(app, WSEvvoliaDoor.ADSKIND_ITEM, () -> refreshed[0] = true);
        // The refresh reports back through the callback, so the loop waits up to 400 × 25 ms,
        // about 10 seconds, and calls AppHost.idle between sleeps.
        for (int i = 0; i < 400 && !refreshed[0]; i++) {
            Thread.sleep(25);
            AppHost.idle();
        }

        Activity game = Robolectric.setupActivity(Activity.class);
        WSEvvoliaDoor.ChargeActivity(game, 7);
        // ChargeActivity only starts the screen for a result, so the test builds ActEvvoliaCharge
        // itself from that intent.
        Intent open = shadowOf(game).getNextStartedActivityForResult().intent;
        ActivityController<ActEvvoliaCharge> screen = Robolectric.buildActivity(ActEvvoliaCharge.class, open).setup();
        ActEvvoliaCharge charge = screen.get();
        ListView list = charge.findViewById(R.id.list_charge);
        // populateItems lays out the adapter's rows so getChildAt returns real row views.
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        assertEquals("Brick Hero", text(list, 0, R.id.text_title));
        assertEquals("Install and open", text(list, 0, R.id.text_info));
        assertTrue(text(list, 0, R.id.text_point).startsWith("100"));
        assertEquals("<???>", text(list, 0, R.id.text_else));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.image_icon)).getDrawable());
        assertEquals(0x30FFFFFF, ((TextView) list.getChildAt(1).findViewById(R.id.text_title)).getCurrentTextColor());

        // Clicking an offer whose app is missing opens its Play store page and marks the offer
        // clicked, and the text_else cell changes once the rows are laid out again.
        shadowOf(list).performItemClick(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.brickhero",
                shadowOf(charge).getNextStartedActivity().getDataString());
        shadowOf(list).populateItems();
        assertEquals("?????", text(list, 0, R.id.text_else));

        AppHost.install("com.example.brickhero");
        // Installing alone pays nothing; the pause and resume make the screen recheck installs,
        // and it then sets RESULT_OK.
        screen.pause().resume();
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
        // The first completion check pays the 100 points of the due offer, and the second finds
        // nothing left to pay.
        assertEquals(100, WSEvvoliaDoor.ChargeCheckComplete(app));
        assertEquals(0, WSEvvoliaDoor.ChargeCheckComplete(app));
        // The paid offer is logged to the door under its id, 21.
        assertTrue(door().mLogs.contains("EvvoliaChargeReceiveLog 21"));

        ComponentName main = new ComponentName("com.example.brickhero", "com.example.brickhero.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once the package has an activity answering MAIN with the LAUNCHER category, the same row
        // click launches that activity instead of the store.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        shadowOf(list).performItemClick(0);
        assertEquals(main, shadowOf(charge).getNextStartedActivity().getComponent());

        charge.findViewById(R.id.btn_help).performClick();
        assertEquals(app.getString(R.string.str_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
