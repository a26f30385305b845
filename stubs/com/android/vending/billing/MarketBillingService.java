/*
 * Stand-in for Google Play's in-app billing service, version 2 (billing: not rebuilt, not served by
 * any registry). It answers sendBillingRequest and broadcasts its responses to the app as the
 * Market does. Nobody pays: the buyer leaves the buy page (RESULT_USER_CANCELED) unless a test's
 * own call to setPaying pays. It signs nothing: signatures are empty.
 */
package com.android.vending.billing;

import static com.lorsavia.webreader.billing.BillingConstants.*;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketBillingService extends IMarketBillingService.Stub {

    public static final String ACTION_BUY_PAGE = "com.android.vending.billing.BUY_PAGE";

    private final Context context;
    private final List<String> requests = new ArrayList<String>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final Set<String> unconfirmed = new HashSet<String>();
    private boolean paying;
    private long lastRequestId;

    /** Broadcasts go to the app of this context. */
    public MarketBillingService(Context context) {
        this.context = context;
    }

    /** Whether the buyer pays for the purchases that follow. For tests only. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** The methods of the requests received, in order. */
    public synchronized List<String> getRequests() {
        return new ArrayList<String>(requests);
    }

    /** The notifications sent and not yet confirmed. */
    public synchronized Set<String> getUnconfirmedNotifications() {
        return new HashSet<String>(unconfirmed);
    }

    @Override
    public synchronized Bundle sendBillingRequest(Bundle request) {
        String method = request.getString(BILLING_REQUEST_METHOD);
        requests.add(method);
        long requestId = ++lastRequestId;
        Bundle response = new Bundle();
        // Every request here is answered RESULT_OK, even one with an unknown or missing method;
        // Google Play can answer other codes, such as RESULT_DEVELOPER_ERROR.
        response.putInt(BILLING_RESPONSE_RESPONSE_CODE, ResponseCode.RESULT_OK.ordinal());
        response.putLong(BILLING_RESPONSE_REQUEST_ID, requestId);
        try {
            if (REQUEST_PURCHASE.equals(method)) {
                String productId = request.getString(BILLING_REQUEST_ITEM_ID);
                Intent buyPage = new Intent(ACTION_BUY_PAGE).putExtra(BILLING_REQUEST_ITEM_ID, productId);
                response.putParcelable(BILLING_RESPONSE_PURCHASE_INTENT, PendingIntent.getActivity(
                        context, (int) requestId, buyPage, PendingIntent.FLAG_IMMUTABLE));
                // The outcome is broadcast at once, inside sendBillingRequest, before the app can
                // launch the buy page. On a device, the Market sends it only after the buyer
                // leaves that page.
                if (paying) {
                    String notificationId = "notification-" + requestId;
                    orders.add(new JSONObject()
                            .put(JSON_NOTIFICATION_ID, notificationId)
                            .put(JSON_ORDER_ID, "order-" + requestId)
                            .put(JSON_PRODUCT_ID, productId)
                            .put(JSON_PURCHASE_TIME, System.currentTimeMillis())
                            .put(JSON_PURCHASE_STATE, PurchaseState.PURCHASED.ordinal()));
                    unconfirmed.add(notificationId);
                    broadcastResponseCode(requestId, ResponseCode.RESULT_OK);
                    // IN_APP_NOTIFY goes out only once and is never resent while unconfirmed,
                    // unlike the Market, which repeats it until CONFIRM_NOTIFICATIONS arrives.
                    broadcast(new Intent(ACTION_NOTIFY).putExtra(NOTIFICATION_ID, notificationId));
                } else {
                    broadcastResponseCode(requestId, ResponseCode.RESULT_USER_CANCELED);
                }
            } else if (GET_PURCHASE_INFORMATION.equals(method)) {
                List<String> notifyIds = Arrays.asList(request.getStringArray(BILLING_REQUEST_NOTIFY_IDS));
                JSONArray found = new JSONArray();
                for (JSONObject order : orders) {
                    if (notifyIds.contains(order.getString(JSON_NOTIFICATION_ID))) {
                        found.put(order);
                    }
                }
                broadcastPurchaseStateChanged(request.getLong(BILLING_REQUEST_NONCE), found);
                broadcastResponseCode(requestId, ResponseCode.RESULT_OK);
            } else if (CONFIRM_NOTIFICATIONS.equals(method)) {
                unconfirmed.removeAll(Arrays.asList(request.getStringArray(BILLING_REQUEST_NOTIFY_IDS)));
                broadcastResponseCode(requestId, ResponseCode.RESULT_OK);
            } else if (RESTORE_TRANSACTIONS.equals(method)) {
                broadcastResponseCode(requestId, ResponseCode.RESULT_OK);
                if (!orders.isEmpty()) {
                    JSONArray restored = new JSONArray();
                    for (JSONObject order : orders) {
                        JSONObject copy = new JSONObject(order.toString());
                        copy.remove(JSON_NOTIFICATION_ID);
                        restored.put(copy);
                    }
                    broadcastPurchaseStateChanged(request.getLong(BILLING_REQUEST_NONCE), restored);
                }
            }
            // CHECK_BILLING_SUPPORTED: in-app items and subscriptions are both supported.
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response;
    }

    private void broadcastPurchaseStateChanged(long nonce, JSONArray orders) throws JSONException {
        String signedData = new JSONObject().put(JSON_NONCE, nonce).put(JSON_ORDERS, orders).toString();
        broadcast(new Intent(ACTION_PURCHASE_STATE_CHANGED)
                .putExtra(INAPP_SIGNED_DATA, signedData)
                .putExtra(INAPP_SIGNATURE, ""));
    }

    private void broadcastResponseCode(long requestId, ResponseCode responseCode) {
        broadcast(new Intent(ACTION_RESPONSE_CODE)
                .putExtra(INAPP_REQUEST_ID, requestId)
                .putExtra(INAPP_RESPONSE_CODE, responseCode.ordinal()));
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
