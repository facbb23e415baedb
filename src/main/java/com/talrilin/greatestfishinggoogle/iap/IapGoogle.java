package com.talrilin.greatestfishinggoogle.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.billing.bill.IabHelper;
import com.android.billing.bill.IabResult;
import com.android.billing.bill.Inventory;
import com.android.billing.bill.Purchase;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchActivity;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchGameInit;
import com.talrilin.greatestfishinggoogle.gptouchplus.GpTouchRenderer;
import com.talrilin.greatestfishinggoogle.network.GpTouchNetwork;

import java.util.List;

/**
 * Short-lived activity that buys GpTouchNetwork.pItemPaycode as a consumable. It sets up billing,
 * consumes any copy still owned, launches the purchase, consumes it, reports to the renderer, then
 * finishes with a result.
 */
public class IapGoogle extends Activity{
    // Debug tag, for logging
    static final String TAG = "IAP_GOOGLE";

    // The helper object
    IabHelper mHelper;

    // Activity request code used to recognize the purchase flow result
    static final int RC_REQUEST = 10001;

    private boolean bBuyItem = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String base64EncodedPublicKey = GpTouchGameInit.Get_PublicKey();
        // Stops at startup when the key from GpTouchGameInit still holds the sample placeholder
        // text, instead of failing later during signature checks.
        if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException(
                    "Please put your app's public key in MainActivity.java. See README.");
        }

        // Create the helper, passing it our context and the public key to
        // verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set
        // this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }

                // Hooray, IAB is fully set up. Now, let's get an inventory of
                // stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");

                // When setup fails nothing is queried or purchased, and no result is set.
                CheckPendingTransactions();
            }
        });

    }

    private void CheckPendingTransactions() {
        if (mHelper != null) {
            // Runs the inventory query on the game activity's UI thread.
            GpTouchActivity.myActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            if (mHelper == null)
                return;

            Log.d(TAG, "Query inventory finished.");

            if (result.isFailure()) {
                return;
            }

            // An owned, unconsumed copy blocks buying the same managed item again, so it is
            // consumed first. Otherwise the purchase starts after a 1 s delay.
            Purchase gasPurchase = inventory.getPurchase(GpTouchNetwork.pItemPaycode);
            if (gasPurchase != null && verifyDeveloperPayload(gasPurchase)) {
                mHelper.consumeAsync(inventory.getPurchase(GpTouchNetwork.pItemPaycode),mFirstConsumeFinishedListener);
            }
            else {
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        BuyItem();
                    }
                }, 1000);
            }
        }
    };

    // Callback for when a multi-item consumption is finished
    IabHelper.OnConsumeMultiFinishedListener mConsumeInitialFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {

        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {

            for (int i = 0; i < purchases.size(); i++) {
                if (results.get(i).isSuccess()) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            BuyItem();
                        }
                    }, 1000);
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (mHelper == null)
                return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                GpTouchRenderer mRenderer = new GpTouchRenderer();
                mRenderer.handlePurchaseState(1027, -1);

                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED,intent);
                finish();
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                GpTouchRenderer mRenderer = new GpTouchRenderer();
                mRenderer.handlePurchaseState(1027, -1);

                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED,intent);
                finish();
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // The game is credited only after consumption succeeds, in mConsumeFinishedListener.
            // Consuming also makes the item purchasable again.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);

        }
    };

    /**
     * Handles the leftover purchase consumed at startup and only logs the outcome.
     */
    IabHelper.OnConsumeFinishedListener mFirstConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                // Correct!
                Log.d(TAG, "============================  mFirstConsumeFinishedListenermFirstConsumeFinishedListener successful. Provisioning.");


                Log.d(TAG, "============================  mFirstConsumeFinishedListenermFirstConsumeFinishedListener successful. Provisioning.");
            }
            Log.d(TAG, "End consumption flow.");
        }
    };



    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            if (result.isSuccess()) {
                Log.d(TAG, "============================  Consumption successful. Provisioning.");

                // The renderer hears the outcome before finish(), on both branches.
                GpTouchRenderer mRenderer = new GpTouchRenderer();
                mRenderer.handlePurchaseState(1024, 1);

                Intent intent = new Intent();
                setResult(Activity.RESULT_OK,intent);
            }
            else {
                GpTouchRenderer mRenderer = new GpTouchRenderer();
                mRenderer.handlePurchaseState(1027, -1);

                Intent intent = new Intent();
                setResult(Activity.RESULT_CANCELED,intent);
            }
            Log.d(TAG, "End consumption flow.");
            // Finishes on either outcome so the caller receives the result set above.
            IapGoogle.this.finish();
        }
    };





    /**
     * Purchase results reach mPurchaseFinishedListener through handleActivityResult. Requests the
     * helper does not claim fall through to the default handling.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);

        if(mHelper != null)
        {
            // Pass on the activity result to the helper for handling
            if (mHelper == null)
                return;
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }

    }

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        /*
         * TODO: verify that the developer payload of the purchase is correct.
         * It will be the same one that you sent when initiating the purchase.
         * 
         * WARNING: Locally generating a random string when starting a purchase
         * and verifying it here might seem like a good approach, but this will
         * fail in the case where the user purchases an item on one device and
         * then uses your app on a different device, because on the other device
         * you will not have access to the random string you originally
         * generated.
         * 
         * So a good developer payload has these characteristics:
         * 
         * 1. If two different users purchase an item, the payload is different
         * between them, so that one user's purchase can't be replayed to
         * another user.
         * 
         * 2. The payload must be such that you can verify it even when the app
         * wasn't the one who initiated the purchase flow (so that items
         * purchased by the user on one device work on other devices owned by
         * the user).
         * 
         * Using your own server to store and verify developer payloads across
         * app installations is recommended.
         */

        return true;
    }

    /**
     * Disposing and nulling mHelper makes callbacks that arrive later return at their mHelper ==
     * null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // very important:
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }



    /**
     * The delayed call can fire after onDestroy has nulled mHelper. The resulting
     * NullPointerException, like an IllegalStateException from the helper, is only logged.
     */
    public void BuyItem() {
        String payload = "";
        try {
            // RC_REQUEST identifies this flow's result when it returns through onActivityResult.
            mHelper.launchPurchaseFlow(this, GpTouchNetwork.pItemPaycode, "inapp", RC_REQUEST,
                    mPurchaseFinishedListener, payload);
        } catch (NullPointerException e) {
            Log.i("#@#", "Billing  : NullPointerException " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.i("#@#", "Billing  : IllegalStateException " + e.getMessage());
        }
    }


}
