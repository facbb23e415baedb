/*
 * Stand-in for the in-app billing helper: the store's billing service is not rebuilt here. It
 * answers unpaid unless a test's own call sets it paid (setPaid); the purchases it records live
 * only in this process. Every answer comes at once, on the caller's thread.
 */
package com.android.billing.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    private static boolean sPaid = false;
    private static final Map<String, Purchase> sPurchases = new HashMap<String, Purchase>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * The key is ignored here, so no purchase signature is ever checked, unlike the real helper,
     * which verifies each purchase against it.
     */
    public IabHelper(Context ctx, String base64PublicKey) {}

    /** For tests only: whether a purchase flow is paid from now on. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    public void enableDebugLogging(boolean enable) {}

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed."),
                new Inventory(new HashMap<String, Purchase>(sPurchases)));
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!sPaid) {
            listener.onIabPurchaseFinished(new IabResult(false, "Not paid: " + sku), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        sPurchases.put(sku, purchase);
        listener.onIabPurchaseFinished(new IabResult(true, "Purchased: " + sku), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned = sPurchases.remove(purchase.sku, purchase);
        listener.onConsumeFinished(purchase,
                new IabResult(owned, (owned ? "Consumed: " : "Not owned: ") + purchase.sku));
    }

    /** The purchase flow never goes through an activity, so no result is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {}
}
