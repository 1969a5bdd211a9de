/*
 * Imitates an in-app billing helper with no billing service: setup reports success on the main
 * thread unless dispose came first, and an inventory query returns an inventory with no purchase.
 */
package com.ixvotec.Mobile.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing helper over Google Play billing, a billing service that can't be
 * had here. Setup succeeds and the inventory holds no purchase: nothing is paid for. Listeners run
 * on the main thread.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mIsSetUp;
    private boolean mIsDisposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * No key is held here.
     */
    public static String getBase64EncodedPublicKey() {
        return "";
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsSetUp = !mIsDisposed;
                listener.onIabSetupFinished(new IabResult(mIsSetUp ? IabResult.BILLING_RESPONSE_RESULT_OK
                        : IabResult.BILLING_RESPONSE_RESULT_ERROR, mIsSetUp ? "Setup successful." : "Disposed."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        if (!mIsSetUp) {
            throw new IabAsyncInProgressException("Billing is not set up.");
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                        new Inventory());
            }
        });
    }

    public void dispose() throws IabAsyncInProgressException {
        mIsDisposed = true;
        mIsSetUp = false;
    }
}
