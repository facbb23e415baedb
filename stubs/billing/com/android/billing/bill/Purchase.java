/* Part of the billing stand-in (see IabHelper): one purchase of an item. */
package com.android.billing.bill;

public class Purchase {
    final String sku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
