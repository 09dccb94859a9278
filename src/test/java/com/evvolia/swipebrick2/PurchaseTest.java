/*
 * Tests in-app purchases against IabHelper, whose static pay marks an item as paid in its store.
 * The game is started or sent MSG_CHARGE, and then the prices and purchase reports it passed to
 * native code are checked.
 */
package com.evvolia.swipebrick2;

import static com.garvomex.breakblockbricks.AppHost.calls;
import static com.garvomex.breakblockbricks.AppHost.post;
import static com.garvomex.breakblockbricks.AppHost.startGame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvolia.google.IabHelper;
import com.garvomex.breakblockbricks.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * This is the recorded call for a completed purchase of item 3: the call name, J_PURCHASE,
     * msg1 3, and zero for msg2 and msg3.
     */
    private static final Object[] PURCHASED_3 = { "doneIntMessage", swipebrickking.J_PURCHASE, 3, 0, 0 };

    @Test
    public void startSendsThePriceListAndConsumesAnOwnedItem() {
        // The item is paid before start, so the inventory query at start already finds it owned
        // and reports it as purchase 3.
        IabHelper.pay(swipebrickking.ITEM_CODE[3]);
        startGame();
        // These are the catalogue prices in the order of ITEM_CODE, joined with "|", from the
        // first doneInappList call.
        assertEquals("$0.99|$1.99|$3.99|$9.99|$14.99|$29.99|$19.99|$39.99", calls("doneInappList").get(0)[1]);
        assertArrayEquals(PURCHASED_3, calls("doneIntMessage").get(0));
    }

    @Test
    public void unpaidPurchaseFailsPaidOneIsConsumedAndReportedOnce() throws Exception {
        swipebrickking game = startGame();
        // Nothing is paid for yet, so the store answers USER_CANCELED with no purchase. The game
        // must show the failure alert and report nothing.
        post(swipebrickking.MSG_CHARGE, 3, 0);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Failed to purchase the item",
                ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        assertTrue(calls("doneIntMessage").isEmpty());

        IabHelper.pay(swipebrickking.ITEM_CODE[3]);
        post(swipebrickking.MSG_CHARGE, 3, 0);
        assertArrayEquals(PURCHASED_3, calls("doneIntMessage").get(0));

        IabHelper.pay(swipebrickking.ITEM_CODE[5]);
        // Item 5 is paid outside the purchase flow; the store's broadcast makes the game query its
        // inventory again.
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        AppHost.idle();
        // This report is at index 1, so item 3, which was consumed, was not reported a second time
        // before item 5.
        assertArrayEquals(new Object[] { "doneIntMessage", swipebrickking.J_PURCHASE, 5, 0, 0 }, calls("doneIntMessage").get(1));
    }
}
