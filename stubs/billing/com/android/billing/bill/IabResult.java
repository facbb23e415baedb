/* Part of the billing stand-in (see IabHelper): the outcome of one billing call. */
package com.android.billing.bill;

public class IabResult {
    private final boolean mSuccess;
    private final String mMessage;

    IabResult(boolean success, String message) {
        mSuccess = success;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public boolean isFailure() {
        return !mSuccess;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + (mSuccess ? " (success)" : " (failure)");
    }
}
