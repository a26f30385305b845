/*
 * Base class for the listener that ResponseHandler feeds with billing results. Subclasses
 * implement the callbacks. startBuyPageActivity launches the buy page from the stored activity.
 * Purchase state changes and the finished signal are posted to the handler, so those two run on
 * its thread; the other callbacks run on the caller's thread.
 */
package com.lorsavia.android.FuelSports.ecommerce;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lorsavia.webreader.billing.BillingConstants;

/**
 * Hears the answers of the Market's billing service, through ResponseHandler. Purchase state
 * changes arrive on the given handler's thread.
 */
public abstract class InAppPurchaseObserver {
    private static final String TAG = "InAppPurchaseObserver";

    /**
     * The buy page is started from this activity; the observer keeps a reference to it for as long
     * as the observer lives.
     */
    private final Activity activity;
    private final Handler handler;

    public InAppPurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Called with whether billing of the given type is supported.
     */
    public abstract void onSupported(boolean supported, String type);

    /**
     * Called when the purchase state of an item has changed.
     */
    public abstract void onPurchaseStateChanged(BillingConstants.PurchaseState purchaseState,
            String itemId, int quantity, long purchaseTime, String developerPayload);

    /**
     * Receives a purchase request's response code, either its immediate refusal or the later
     * broadcast for its request id.
     */
    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            BillingConstants.ResponseCode responseCode);

    /**
     * Receives a restore request's response code, reached the same way as a purchase request's.
     */
    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            BillingConstants.ResponseCode responseCode);

    /**
     * Called after the purchases of a state change were handled and sent to the server.
     */
    public abstract void onPurchaseFinished();

    /**
     * Shows the Market's buy page from the activity.
     */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        try {
            // A canceled pending intent is only logged; the subclass is not told that no buy page
            // appeared.
            pendingIntent.send(activity, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "error starting buy page", e);
        }
    }

    void postPurchaseStateChange(final BillingConstants.PurchaseState purchaseState,
            final String itemId, final int quantity, final long purchaseTime,
            final String developerPayload) {
        // The arguments are captured as final values and delivered later on the handler's thread.
        handler.post(() -> onPurchaseStateChanged(purchaseState, itemId, quantity, purchaseTime,
                developerPayload));
    }

    void postPurchaseFinished() {
        handler.post(() -> onPurchaseFinished());
    }
}
