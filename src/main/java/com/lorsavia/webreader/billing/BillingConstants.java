/*
 * Holds the string keys, action names and int codes that both ends of the Market billing exchange
 * must spell the same way, plus two enums that turn the protocol's int codes back into names. The
 * int mapping rests wholly on declaration order, so reordering the constants in either enum, or
 * inserting one before the last, changes what every received code means.
 */
package com.lorsavia.webreader.billing;

/**
 * The names and codes of the Market's in-app billing protocol, version 2, shared by the billing
 * client and the billing service it binds to.
 */
public class BillingConstants {

    /** The response codes of the protocol, in the order of their int values. */
    public enum ResponseCode {
        /**
         * RESULT_OK is ordinal 0, so valueOf(0) gives it; each later constant takes the next int,
         * up to RESULT_ERROR at 6.
         */
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        /** An int outside the protocol's codes reads as RESULT_ERROR. */
        public static ResponseCode valueOf(int index) {
            // This int overload sits beside the enum's own valueOf(String). For example,
            // valueOf(4) gives RESULT_ITEM_UNAVAILABLE, and both valueOf(7) and valueOf(-1) give
            // RESULT_ERROR.
            ResponseCode[] values = values();
            if (index < 0 || index >= values.length) {
                return RESULT_ERROR;
            }
            return values[index];
        }
    }

    /** The state of an order, in the order of their int values. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        /** An int outside the protocol's states reads as CANCELED. */
        public static PurchaseState valueOf(int index) {
            // For example, valueOf(0) gives PURCHASED, valueOf(2) gives REFUNDED and valueOf(3)
            // gives CANCELED, so an unknown state never reads as a purchase.
            PurchaseState[] values = values();
            if (index < 0 || index >= values.length) {
                return CANCELED;
            }
            return values[index];
        }
    }

    public static final int API_VERSION = 2;
    /**
     * The Intent action for binding the billing service; the binding intent is also limited to
     * MARKET_PACKAGE, as Device sets it up.
     */
    public static final String MARKET_BILLING_SERVICE_ACTION =
            "com.android.vending.billing.MarketBillingService.BIND";
    public static final String MARKET_PACKAGE = "com.android.vending";

    // Broadcasts from the Market
    public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
    public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
    public static final String ACTION_PURCHASE_STATE_CHANGED =
            "com.android.vending.billing.PURCHASE_STATE_CHANGED";

    // Extras of those broadcasts
    public static final String NOTIFICATION_ID = "notification_id";
    /**
     * The signed data extra is a JSON string whose keys are the JSON_ constants below.
     */
    public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
    public static final String INAPP_SIGNATURE = "inapp_signature";
    public static final String INAPP_REQUEST_ID = "request_id";
    public static final String INAPP_RESPONSE_CODE = "response_code";

    // Keys of a sendBillingRequest bundle
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_ITEM_TYPE = "ITEM_TYPE";
    public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
    public static final String BILLING_REQUEST_NONCE = "NONCE";

    // Keys of the bundle that sendBillingRequest returns
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
    public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
    /**
     * A long, for comparison with the REQUEST_ID value of a returned bundle; -1 stands for no
     * valid request id.
     */
    public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;

    // The request methods
    public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
    public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
    public static final String GET_PURCHASE_INFORMATION = "GET_PURCHASE_INFORMATION";
    public static final String CONFIRM_NOTIFICATIONS = "CONFIRM_NOTIFICATIONS";
    public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

    // Item types
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The storefront checks support for this type and for ITEM_TYPE_INAPP, logging each as "type
     * subs" or "type inapp".
     */
    public static final String ITEM_TYPE_SUBSCRIPTION = "subs";

    // Keys of the signed data's JSON
    public static final String JSON_NONCE = "nonce";
    /**
     * JSON_ORDERS holds an array of order objects, each read with the keys that follow;
     * purchaseState is an int for PurchaseState.valueOf.
     */
    public static final String JSON_ORDERS = "orders";
    public static final String JSON_NOTIFICATION_ID = "notificationId";
    public static final String JSON_ORDER_ID = "orderId";
    public static final String JSON_PRODUCT_ID = "productId";
    public static final String JSON_PURCHASE_STATE = "purchaseState";
    public static final String JSON_PURCHASE_TIME = "purchaseTime";
    public static final String JSON_DEVELOPER_PAYLOAD = "developerPayload";
}
