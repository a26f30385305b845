/*
 * Talks to the Market's billing service through BillingRequest subclasses. A public method builds
 * a request and calls runRequest, which sends it at once when marketService is set; otherwise it
 * queues the request and binds, and onServiceConnected drains the queue. A request that reports a
 * request id waits in the static sentRequests map until a response code broadcast with that id
 * arrives. Nonces are issued and checked through the PurchaseHelper singleton, so signed purchase
 * data is accepted only for a nonce issued here. Results reach the observer through
 * ResponseHandler's static methods.
 */
package com.lorsavia.android.FuelSports.ecommerce;

import static com.lorsavia.webreader.billing.BillingConstants.*;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.request.PurchaseReceiptRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The client of the Market's in-app billing service, version 2. Requests are sent once the
 * Market's service is bound; its answers come back as broadcasts, which Receiver hands to
 * handleCommand. Each purchase goes to the server through lorsaviaService.
 */
public class BillingService extends Service implements ServiceConnection {
    private static final String TAG = "BillingService";
    /**
     * One SecureRandom is shared by all instances and used only to draw nonces.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The service that purchases are sent to the server through; the first one set is kept. */
    public static LorsaviaService lorsaviaService;

    /** Requests that the Market took, by request id, until their response code arrives. */
    private static final HashMap<Long, BillingRequest> sentRequests =
            new HashMap<Long, BillingRequest>();

    /**
     * Requests waiting for the bind to finish; onServiceConnected sends them in order.
     */
    private final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
    private IMarketBillingService marketService;
    private boolean bound;
    /**
     * Set only by Receiver; makes onServiceConnected unbind once the queue has been sent.
     */
    private boolean unbindWhenDone;

    /** For Android, and for Receiver. */
    public BillingService() {
    }

    public BillingService(LorsaviaService service) {
        // Only the first non-null service is stored; later constructors leave the static field
        // unchanged.
        if (lorsaviaService == null) {
            lorsaviaService = service;
        }
    }

    public void setContext(Context context) {
        // Lets an instance built outside the Android lifecycle call bindService, unbindService and
        // getPackageName through the given context.
        attachBaseContext(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No client binds to this service; it is used as a plain object and as a connection
        // callback.
        return null;
    }

    /**
     * A request to the Market, sent now when its service is bound, else once it is.
     */
    abstract class BillingRequest {

        /** Returns false when the Market's service can't be bound. */
        boolean runRequest() {
            if (marketService != null) {
                runIfConnected();
                return true;
            }
            // When the bind starts, the request waits in the queue, so true means sent or queued,
            // not necessarily sent.
            if (bindToMarketBilling()) {
                pendingRequests.add(this);
                return true;
            }
            // When the request is neither connected nor able to bind, it is dropped and the caller
            // gets false.
            return false;
        }

        void runIfConnected() {
            try {
                long requestId = run();
                // Requests that report no id, such as CheckBillingSupported or refused requests,
                // are not tracked.
                if (requestId != BILLING_RESPONSE_INVALID_REQUEST_ID) {
                    sentRequests.put(requestId, this);
                }
            } catch (RemoteException e) {
                Log.w(TAG, "remote billing service crashed", e);
                // Clearing the service makes the next runRequest queue instead of sending, and
                // stops onServiceConnected's loop from sending more queued requests.
                marketService = null;
                onRemoteException();
            }
        }

        /** Sends the request; returns the request id that a response code will come back for. */
        protected abstract long run() throws RemoteException;

        protected void onRemoteException() {
        }

        protected void responseCodeReceived(ResponseCode responseCode) {
        }

        /**
         * Every request carries the method name, API version and this package name; subclasses add
         * their own fields.
         */
        protected Bundle makeRequestBundle(String method) {
            Bundle request = new Bundle();
            request.putString(BILLING_REQUEST_METHOD, method);
            request.putInt(BILLING_REQUEST_API_VERSION, API_VERSION);
            request.putString(BILLING_REQUEST_PACKAGE_NAME, getPackageName());
            return request;
        }

        /** Returns the request id of a response, or none when the Market refused the request. */
        protected long sent(Bundle response) {
            ResponseCode responseCode = responseCode(response);
            Log.d(TAG, getClass().getSimpleName() + " sent: " + responseCode);
            // A refused request gets its code at once, because no broadcast will follow for it.
            if (responseCode != ResponseCode.RESULT_OK) {
                responseCodeReceived(responseCode);
                return BILLING_RESPONSE_INVALID_REQUEST_ID;
            }
            // Even with RESULT_OK, a missing id falls back to the invalid id, so the request is
            // not tracked.
            return response.getLong(BILLING_RESPONSE_REQUEST_ID, BILLING_RESPONSE_INVALID_REQUEST_ID);
        }
    }

    class CheckBillingSupported extends BillingRequest {
        private final String itemType;

        CheckBillingSupported(String itemType) {
            this.itemType = itemType;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle(CHECK_BILLING_SUPPORTED);
            request.putString(BILLING_REQUEST_ITEM_TYPE, itemType);
            ResponseCode responseCode = responseCode(marketService.sendBillingRequest(request));
            // The answer is read synchronously, so the observer hears it before run returns and
            // nothing waits for a broadcast.
            ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK,
                    itemType);
            return BILLING_RESPONSE_INVALID_REQUEST_ID;
        }
    }

    public class RequestPurchase extends BillingRequest {
        public final String productId;
        private final String itemType;

        RequestPurchase(String productId, String itemType) {
            this.productId = productId;
            this.itemType = itemType;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle(REQUEST_PURCHASE);
            request.putString(BILLING_REQUEST_ITEM_ID, productId);
            request.putString(BILLING_REQUEST_ITEM_TYPE, itemType);
            Bundle response = marketService.sendBillingRequest(request);
            @SuppressWarnings("deprecation")
            PendingIntent pendingIntent = response.getParcelable(BILLING_RESPONSE_PURCHASE_INTENT);
            // When the Market returns a purchase intent, the observer starts the buy page, with an
            // empty Intent as fill-in.
            if (pendingIntent != null) {
                ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
            }
            return sent(response);
        }

        @Override
        protected void responseCodeReceived(ResponseCode responseCode) {
            // Sends the code to the observer's onRequestPurchaseResponse, both for an immediate
            // refusal and for a later broadcast.
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }

    class GetPurchaseInformation extends BillingRequest {
        private final String[] notifyIds;

        GetPurchaseInformation(String[] notifyIds) {
            this.notifyIds = notifyIds;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle(GET_PURCHASE_INFORMATION);
            // Each fetch gets a new nonce, which purchaseStateChanged later requires to be in
            // PurchaseHelper's set.
            request.putLong(BILLING_REQUEST_NONCE, newNonce());
            request.putStringArray(BILLING_REQUEST_NOTIFY_IDS, notifyIds);
            return sent(marketService.sendBillingRequest(request));
        }

        @Override
        protected void onRemoteException() {
            // The request never reached the Market, so PurchaseHelper's used nonce is removed from
            // the accepted set.
            forgetUsedNonce();
        }
    }

    class ConfirmNotifications extends BillingRequest {
        private final String[] notifyIds;

        ConfirmNotifications(String[] notifyIds) {
            this.notifyIds = notifyIds;
        }

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle(CONFIRM_NOTIFICATIONS);
            // Acknowledges the notification ids gathered while handling a purchase state change.
            request.putStringArray(BILLING_REQUEST_NOTIFY_IDS, notifyIds);
            return sent(marketService.sendBillingRequest(request));
        }
    }

    public class RestoreTransactions extends BillingRequest {

        @Override
        protected long run() throws RemoteException {
            Bundle request = makeRequestBundle(RESTORE_TRANSACTIONS);
            // Uses the same nonce handling as GetPurchaseInformation; restored purchases arrive as
            // state change broadcasts that are checked against it.
            request.putLong(BILLING_REQUEST_NONCE, newNonce());
            return sent(marketService.sendBillingRequest(request));
        }

        @Override
        protected void onRemoteException() {
            forgetUsedNonce();
        }

        @Override
        protected void responseCodeReceived(ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }

    /** Whether in-app billing is supported comes to the observer's onSupported. */
    public boolean checkBillingSupported() {
        // Uses the in-app item type by default.
        return checkBillingSupported(ITEM_TYPE_INAPP);
    }

    public boolean checkBillingSupported(String type) {
        return new CheckBillingSupported(type).runRequest();
    }

    public boolean requestPurchase(String productId, String itemType) {
        return new RequestPurchase(productId, itemType).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    public void unbind() {
        // unbindService is called only while a bind is held. marketService is cleared either way,
        // so later requests bind again.
        if (bound) {
            unbindService(this);
            bound = false;
        }
        marketService = null;
    }

    /**
     * Handles a broadcast of the Market.
     */
    void handleCommand(Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "handleCommand: " + action);
        // A notification carries only an id; the purchase details are fetched with a new
        // GetPurchaseInformation request.
        if (ACTION_NOTIFY.equals(action)) {
            String notifyId = intent.getStringExtra(NOTIFICATION_ID);
            new GetPurchaseInformation(new String[] { notifyId }).runRequest();
        } else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
            purchaseStateChanged(intent.getStringExtra(INAPP_SIGNED_DATA),
                    intent.getStringExtra(INAPP_SIGNATURE));
        } else if (ACTION_RESPONSE_CODE.equals(action)) {
            long requestId = intent.getLongExtra(INAPP_REQUEST_ID, -1);
            // remove, rather than get, ensures each request hears at most one response code;
            // unknown ids are ignored.
            BillingRequest request = sentRequests.remove(requestId);
            if (request != null) {
                // A missing code falls back to RESULT_ERROR's ordinal.
                request.responseCodeReceived(ResponseCode.valueOf(
                        intent.getIntExtra(INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
            }
        }
    }

    /**
     * Refuses signed data whose nonce PurchaseHelper never handed out. Else each order goes to
     * the observer, each purchased one to the server with its signed data and signature, the
     * orders' notifications are confirmed, and the observer hears that the purchase finished.
     */
    private void purchaseStateChanged(String signedData, String signature) {
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
        List<String> notifyIds = new ArrayList<String>();
        try {
            JSONObject data = new JSONObject(signedData);
            long nonce = data.optLong(JSON_NONCE);
            // remove both checks and consumes the nonce, so the same signed data arriving twice is
            // refused the second time.
            if (!purchaseHelper.getNonces().remove(Long.valueOf(nonce))) {
                Log.w(TAG, "refusing purchase state change with unknown nonce " + nonce);
                return;
            }
            JSONArray orders = data.optJSONArray(JSON_ORDERS);
            // A missing orders array counts as no orders; the confirmation step and
            // purchaseFinished still follow.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                PurchaseState purchaseState = PurchaseState.valueOf(order.getInt(JSON_PURCHASE_STATE));
                String productId = order.getString(JSON_PRODUCT_ID);
                long purchaseTime = order.getLong(JSON_PURCHASE_TIME);
                // Only orders that carry a notification id are confirmed.
                if (order.has(JSON_NOTIFICATION_ID)) {
                    notifyIds.add(order.getString(JSON_NOTIFICATION_ID));
                }
                // The quantity is always reported as 1.
                ResponseHandler.purchaseResponse(purchaseState, productId, 1, purchaseTime,
                        order.optString(JSON_DEVELOPER_PAYLOAD, null));
                // Only PURCHASED orders go to the server, each with the whole signed data and
                // signature; with no static service, nothing is sent. The delegate comes from
                // PurchaseHelper, so the activity set there hears the result.
                if (purchaseState == PurchaseState.PURCHASED && lorsaviaService != null) {
                    lorsaviaService.addCommand(PurchaseReceiptRequest.create(getApplicationContext(),
                            lorsaviaService, purchaseHelper.getBaseDelegate(), signedData, signature,
                            productId, order.optString(JSON_ORDER_ID, null), new Date(purchaseTime)),
                            this);
                }
            }
        } catch (JSONException e) {
            // A parse failure ends here: orders handled before it stay handled, but no
            // notification is confirmed and purchaseFinished is not called.
            Log.e(TAG, "unreadable signed data", e);
            return;
        }
        if (!notifyIds.isEmpty()) {
            new ConfirmNotifications(notifyIds.toArray(new String[0])).runRequest();
        }
        ResponseHandler.purchaseFinished();
    }

    /** Hands out a new nonce through PurchaseHelper, which keeps it until its data arrives. */
    private static long newNonce() {
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
        long nonce = RANDOM.nextLong();
        // The nonce becomes PurchaseHelper's current one and joins the set of accepted nonces.
        purchaseHelper.setNonce(nonce);
        purchaseHelper.getNonces().add(nonce);
        return purchaseHelper.getNonce();
    }

    private static void forgetUsedNonce() {
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
        purchaseHelper.getNonces().remove(Long.valueOf(purchaseHelper.getUsedNonce()));
    }

    private static ResponseCode responseCode(Bundle response) {
        return ResponseCode.valueOf(response.getInt(BILLING_RESPONSE_RESPONSE_CODE,
                ResponseCode.RESULT_ERROR.ordinal()));
    }

    private boolean bindToMarketBilling() {
        // A bind is attempted only while unbound; a failure leaves bound false, so the next
        // request tries again.
        if (!bound) {
            try {
                // An explicit intent limited to the Market package.
                bound = bindService(new Intent(MARKET_BILLING_SERVICE_ACTION)
                        .setPackage(MARKET_PACKAGE), this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.e(TAG, "no permission to bind the billing service", e);
            }
            if (!bound) {
                Log.e(TAG, "could not bind to the billing service");
            }
        }
        return bound;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.d(TAG, "billing service connected");
        marketService = IMarketBillingService.Stub.asInterface(service);
        // Queued requests are sent in order. The loop stops early if one hits a RemoteException,
        // which clears marketService and leaves the rest queued.
        while (marketService != null && !pendingRequests.isEmpty()) {
            pendingRequests.remove().runIfConnected();
        }
        // For Receiver-made instances, the binding lasts only as long as it takes to send the
        // queue.
        if (unbindWhenDone) {
            unbind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w(TAG, "billing service disconnected");
        // bound stays true, so later requests are queued without a new bind; they go out when
        // onServiceConnected runs again.
        marketService = null;
    }

    /**
     * Receives the Market's broadcasts (declared in the manifest) and hands each to a
     * BillingService of its own, which unbinds once its requests are sent.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast gets a new instance tied to the application context; the static
            // fields give it the shared service and request map.
            BillingService billingService = new BillingService();
            billingService.setContext(context.getApplicationContext());
            billingService.unbindWhenDone = true;
            billingService.handleCommand(intent);
        }
    }
}
