/*
 * Stand-in for the Amazon In-App Purchasing API (com.amazon.inapp.purchasing), which no registry
 * serves: only the members this app calls, answered by the sandbox store in PurchasingManager.
 */
package com.amazon.inapp.purchasing;

public final class PurchaseResponse {

    public enum PurchaseRequestStatus {
        SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
    }

    private final String requestId;
    private final String userId;
    private final PurchaseRequestStatus purchaseRequestStatus;
    private final Receipt receipt;

    PurchaseResponse(String requestId, String userId, PurchaseRequestStatus purchaseRequestStatus,
            Receipt receipt) {
        this.requestId = requestId;
        this.userId = userId;
        this.purchaseRequestStatus = purchaseRequestStatus;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUserId() {
        return userId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return purchaseRequestStatus;
    }

    /** Null unless the purchase was successful. */
    public Receipt getReceipt() {
        return receipt;
    }
}
