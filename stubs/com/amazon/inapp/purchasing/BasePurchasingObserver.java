/*
 * Stand-in for the Amazon In-App Purchasing API (com.amazon.inapp.purchasing), which no registry
 * serves: only the members this app calls, answered by the sandbox store in PurchasingManager.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Hears the store's answers, on the main thread. Each callback does nothing unless overridden.
 */
public abstract class BasePurchasingObserver {

    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
    }

    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
    }

    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
    }
}
