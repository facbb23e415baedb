/*
 * Robolectric tests of the IapGoogle purchase activity, with IabHelper answering at once on the
 * calling thread. Each test starts the game and sets GpTouchNetwork.pItemPaycode to ITEM, then
 * drives a purchase through buy(). It then checks the purchase state the game received, the
 * activity's result and dialog, and whether the item is still owned. The paid flag is static in
 * IabHelper, so it is reset to unpaid after every test.
 */
package com.talrilin.greatestfishinggoogle.iap;

import static com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest.engineLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billing.bill.IabHelper;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivity;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivityTest;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchGameInit;
import com.talrilin.greatestfishinggoogle.network.GpTouchNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IapGoogleTest {
    private static final String ITEM = "gold_pack";

    @Before
    public void startGame() {
        GpTouchActivityTest.startGame();
        GpTouchNetwork.pItemPaycode = ITEM;
    }

    @After
    public void unpaid() {
        IabHelper.setPaid(false);
    }

    /** Starts the purchase activity as the game does and lets its one-second delay pass. */
    private static IapGoogle buy() {
        IapGoogle iap = Robolectric.buildActivity(IapGoogle.class).setup().get();
        // idleFor runs every main-looper task due within that second, so the purchase has finished
        // when buy returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return iap;
    }

    @Test
    public void unpaidPurchaseTellsTheGameAndCancels() {
        IapGoogle iap = buy();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The paid case below sends 1024 and 1 instead; here the failure also shows a dialog.
        assertEquals(List.of("purchase state 1027, -1"), engineLog());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(iap).getResultCode());
        assertTrue(iap.isFinishing());
    }

    @Test
    public void paidPurchaseIsConsumedAndTellsTheGame() {
        IabHelper.setPaid(true);
        IapGoogle iap = buy();

        assertEquals(List.of("purchase state 1024, 1"), engineLog());
        assertEquals(Activity.RESULT_OK, shadowOf(iap).getResultCode());
        assertTrue(iap.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The purchase was consumed, so the helper no longer holds it.
        assertNull(ownedPurchase());
    }

    @Test
    public void pendingPurchaseIsConsumedWithoutANewPurchase() {
        IabHelper.setPaid(true);
        // Buying through the helper directly leaves an unconsumed purchase of ITEM; once paid is
        // turned off again, any new purchase flow would fail.
        new IabHelper(GpTouchActivity.myActivity, "").launchPurchaseFlow(GpTouchActivity.myActivity,
                ITEM, "inapp", 1, (result, purchase) -> {}, "");
        IabHelper.setPaid(false);

        buy();

        // IapGoogle consumed the earlier purchase without telling the game or showing a dialog.
        assertNull(ownedPurchase());
        assertTrue(engineLog().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void placeholderPublicKeyIsRefused() {
        GpTouchGameInit.Set_PublicKey("CONSTRUCT_YOUR_KEY_HERE");
        try {
            // The placeholder key makes building the activity throw; finally restores an empty key
            // for later tests.
            RuntimeException e = assertThrows(RuntimeException.class,
                    () -> Robolectric.buildActivity(IapGoogle.class).setup());
            assertTrue(e.getMessage().contains("public key"));
        } finally {
            GpTouchGameInit.Set_PublicKey("");
        }
    }

    /** The item's purchase that the billing stand-in still holds, if any. */
    private static Object ownedPurchase() {
        Object[] owned = new Object[1];
        new IabHelper(GpTouchActivity.myActivity, "").queryInventoryAsync(
                (result, inventory) -> owned[0] = inventory.getPurchase(ITEM));
        return owned[0];
    }
}
