/*
 * A static relay between BillingService and a single InAppPurchaseObserver. register replaces any
 * earlier observer, and passing null clears it. Every method is synchronized on the class, so
 * registration and delivery cannot interleave. Each forwarding method checks for null, so results
 * that arrive with no observer are lost rather than queued.
 */
package com.lorsavia.android.FuelSports.ecommerce;

import android.app.PendingIntent;
import android.content.Intent;

import com.lorsavia.webreader.billing.BillingConstants;

/**
 * Hands each answer of the billing service to the registered observer; with none registered,
 * answers are dropped.
 */
public class ResponseHandler {

    /**
     * Only one observer at a time; the last one registered wins.
     */
    private static InAppPurchaseObserver purchaseObserver;

    public static synchronized void register(InAppPurchaseObserver observer) {
        purchaseObserver = observer;
    }

    static synchronized void checkBillingSupportedResponse(boolean supported, String type) {
        if (purchaseObserver != null) {
            purchaseObserver.onSupported(supported, type);
        }
    }

    /**
     * With no observer registered, the Market's buy page is never shown.
     */
    static synchronized void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
        if (purchaseObserver != null) {
            purchaseObserver.startBuyPageActivity(pendingIntent, intent);
        }
    }

    static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
            BillingConstants.ResponseCode responseCode) {
        if (purchaseObserver != null) {
            purchaseObserver.onRequestPurchaseResponse(request, responseCode);
        }
    }

    static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
            BillingConstants.ResponseCode responseCode) {
        if (purchaseObserver != null) {
            purchaseObserver.onRestoreTransactionsResponse(request, responseCode);
        }
    }

    /**
     * The observer posts this call to its handler rather than running it on the caller's thread.
     */
    static synchronized void purchaseResponse(BillingConstants.PurchaseState purchaseState,
            String productId, int quantity, long purchaseTime, String developerPayload) {
        if (purchaseObserver != null) {
            purchaseObserver.postPurchaseStateChange(purchaseState, productId, quantity,
                    purchaseTime, developerPayload);
        }
    }

    static synchronized void purchaseFinished() {
        if (purchaseObserver != null) {
            purchaseObserver.postPurchaseFinished();
        }
    }
}
