/*
 * Stand-in for the Amazon In-App Purchasing API (com.amazon.inapp.purchasing), which no registry
 * serves: only the members this app calls, answered by the sandbox store in PurchasingManager.
 */
package com.amazon.inapp.purchasing;

public final class GetUserIdResponse {

    public enum GetUserIdRequestStatus {
        SUCCESSFUL, FAILED
    }

    private final String requestId;
    private final GetUserIdRequestStatus userIdRequestStatus;
    private final String userId;

    GetUserIdResponse(String requestId, GetUserIdRequestStatus userIdRequestStatus, String userId) {
        this.requestId = requestId;
        this.userIdRequestStatus = userIdRequestStatus;
        this.userId = userId;
    }

    public String getRequestId() {
        return requestId;
    }

    public GetUserIdRequestStatus getUserIdRequestStatus() {
        return userIdRequestStatus;
    }

    public String getUserId() {
        return userId;
    }
}
