/* Part of the billing stand-in (see IabHelper): the purchases owned when the inventory was queried. */
package com.android.billing.bill;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> mPurchases;

    Inventory(Map<String, Purchase> purchases) {
        mPurchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
