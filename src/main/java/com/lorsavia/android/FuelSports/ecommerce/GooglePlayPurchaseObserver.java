package com.lorsavia.android.FuelSports.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.lorsavia.android.FuelSports.activities.InAppPurchaseActivity;
import com.lorsavia.webreader.billing.BillingConstants;

/**
 * An InAppPurchaseObserver for the Google Play Billing solution.
 */

public class GooglePlayPurchaseObserver extends InAppPurchaseObserver {
    private static final String TAG = "GooglePlayPurchaseObserver";
    private static final String DB_INITIALIZED_KEY = "db_initialized";
    private Activity activity;
    private Handler handler;
    
    public GooglePlayPurchaseObserver(Activity activity, Handler handler) {
        super(activity, handler);
        this.activity = activity;
        this.handler = handler;
        Log.d(TAG, "Activity " + this.activity + " Handler: " + this.handler);
    }
    
    /**
     * Called with whether billing of the given type is supported.
     */
    @Override
    public void onSupported(boolean supported, String type) {
        Log.i(TAG, "supported: " + supported + " type: " + type);
        // Only an "inapp" or null type reaches the in-app path, and only when supported; "subs"
        // results are logged and go no further.
        if (type != null && !type.equals("inapp")) {
            if (type.equals("subs")) {
                // we don't handle this yet
            }
        } else if (supported) {
        	handleInAppSupported();
        }
    }

    /**
     * Called when the purchase state of an item has changed.
     */
    @Override
    public void onPurchaseStateChanged(BillingConstants.PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload) {
        Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
        if (developerPayload == null) {
            appendLabeledLine(itemId, purchaseState.toString());
        } else {
            // The developer payload goes on its own tab-indented line when present.
            appendLabeledLine(itemId, purchaseState + "\n\t" + developerPayload);
        }
    }
    

    /**
     * Called when an asynchronous purchase request was responded to.
     */
    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            BillingConstants.ResponseCode responseCode) {
        Log.d(TAG, "onRequestPurchaseResponse: " + request.productId + ": " + responseCode);
        
        if (responseCode == BillingConstants.ResponseCode.RESULT_OK) {
            Log.i(TAG, "purchase was successfully sent to server");
            
            // Only the storefront activity is closed on success; any other caller stays open.
            if (activity != null && activity instanceof InAppPurchaseActivity) {
            	// if this is from the storefront, close it
            	activity.finish();
            }
            appendLabeledLine(request.productId, "sending purchase request");
        } else if (responseCode == BillingConstants.ResponseCode.RESULT_USER_CANCELED) {
            Log.i(TAG, "user canceled purchase");
            appendLabeledLine(request.productId, "dismissed purchase dialog");
        } else {
            Log.i(TAG, "purchase failed");
            appendLabeledLine(request.productId, "request purchase returned " + responseCode);
        }
    }

    /**
     * Called when an asynchronous RestoreTransactions request was responded to.
     * @param request the RestoreTransactions request
     * @param responseCode the major response code that indicates whether the
     * restore transactions request has been successfully sent to the server.
     */
    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            BillingConstants.ResponseCode responseCode) {
        if (responseCode == BillingConstants.ResponseCode.RESULT_OK) {
            Log.d(TAG, "completed RestoreTransactions request");
            // Remember in the shared preferences that the transactions were restored.
            if (activity != null) {
                SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED_KEY, true);
                edit.commit();
            }
            if (activity != null && activity instanceof InAppPurchaseActivity) {
            	// if this is from the storefront, close it
            	activity.finish();
            }
        } else {
            Log.d(TAG, "RestoreTransactions error: " + responseCode);
        }
    }
    
    @Override
    public void onPurchaseFinished() {
    	Log.d(TAG, "onPurchaseStateChange Activity: " + activity);
        // Unlike the responses above, this closes whatever activity the observer holds, not just
        // the storefront.
        if (activity != null) {
        	activity.finish();
        }
    }  
    
    private void handleInAppSupported() {
    	// nothing to do here
    }
    
    private void appendNewline(CharSequence text) {
        new SpannableStringBuilder(text).append('\n');
    }

    private void appendLabeledLine(String label, String value) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(Html.fromHtml("<b>" + label + "</b>: "));
        ssb.append(value);
        appendNewline(ssb);
    }
}
