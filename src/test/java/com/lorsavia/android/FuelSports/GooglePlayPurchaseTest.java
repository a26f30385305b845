/*
 * Drives the storefront as installed by the Play Store, with device.play answering the billing
 * service bind. Tests read the app's log lines, the activity started for the buy page, the
 * requests the billing service received, stored receipts and the collection. restored() marks the
 * restore as already done, so only the first-run test sends RESTORE_TRANSACTIONS.
 */
package com.lorsavia.android.FuelSports;

import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SINGLE_ISSUE_TYPE;
import static com.lorsavia.webreader.billing.BillingConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lorsavia.android.FuelSports.activities.InAppPurchaseActivity;
import com.lorsavia.android.FuelSports.auth.CollectionAccess;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/** The storefront on Google Play, against the billing stand-in. */
public class GooglePlayPurchaseTest extends AppTestCase {

    @Before
    public void setUp() throws Exception {
        startDevice(Device.PLAY_STORE);
    }

    @Test
    public void supportIsCheckedAndUnpaidPurchaseLeavesTheStorefrontOpen() {
        restored();
        InAppPurchaseActivity storefront = device.start("fuelsports/2026-11", 1101, SINGLE_ISSUE_TYPE).get();
        // The unpaid purchase ends with the user-canceled log line, and by then both item types
        // have been checked.
        waitFor(() -> logged("user canceled purchase"));

        assertTrue(logged("supported: true type: inapp"));
        assertTrue(logged("supported: true type: subs"));
        // The next started activity is the purchase intent, which carries the SKU under the
        // ITEM_ID key.
        Intent buyPage = shadowOf(device.application).getNextStartedActivity();
        assertEquals(Ids.ISSUE_11, buyPage.getStringExtra(BILLING_REQUEST_ITEM_ID));
        assertFalse(storefront.isFinishing());
        assertFalse(device.play.getRequests().contains(RESTORE_TRANSACTIONS));
    }

    @Test
    public void paidPurchaseGoesToTheServerAndClosesTheStorefront() throws Exception {
        restored();
        // Paying makes the billing service report the order as purchased.
        device.play.setPaying(true);
        InAppPurchaseActivity storefront = device.start("fuelsports/2026-12", 1201, SINGLE_ISSUE_TYPE).get();
        waitFor(() -> logged("onPurchaseStateChange Activity") && CollectionAccess.containsDocument(
                application().getCollectionMetadata(), "fuelsports/2026-12"));

        assertTrue(storefront.isFinishing());
        assertTrue(logged("onPurchaseStateChange() itemId: " + Ids.ISSUE_12 + " PURCHASED"));
        assertEquals(1, receipts().size());
        JSONObject receipt = receipts().get(0);
        // The token sent to the server is the signed data itself, a JSON string whose orders array
        // names the product; the signature goes as an empty string.
        assertEquals(Ids.ISSUE_12, new JSONObject(receipt.getString("token"))
                .getJSONArray(JSON_ORDERS).getJSONObject(0).getString(JSON_PRODUCT_ID));
        assertEquals("", receipt.getString("signature"));
        // The notification is confirmed afterwards, leaving none unconfirmed.
        assertTrue(device.play.getRequests().contains(CONFIRM_NOTIFICATIONS));
        assertTrue(device.play.getUnconfirmedNotifications().isEmpty());
    }

    @Test
    public void purchaseStateChangeWithUnknownNonceIsRefused() throws Exception {
        restored();
        device.start("fuelsports/2026-11", 1101, SINGLE_ISSUE_TYPE);
        waitFor(() -> logged("user canceled purchase"));
        // purchaseState 0 reads as PURCHASED through PurchaseState.valueOf.
        JSONObject order = new JSONObject().put(JSON_PRODUCT_ID, Ids.ISSUE_11)
                .put(JSON_PURCHASE_STATE, 0).put(JSON_PURCHASE_TIME, 1L);
        // setPackage aims the broadcast at this app. Nonce 42 was never issued by the app, and no
        // signature extra is sent.
        device.application.sendBroadcast(new Intent(ACTION_PURCHASE_STATE_CHANGED)
                .setPackage(device.application.getPackageName())
                .putExtra(INAPP_SIGNED_DATA, new JSONObject().put(JSON_NONCE, 42L)
                        .put(JSON_ORDERS, new org.json.JSONArray(Collections.singletonList(order))).toString()));
        // settle instead of waitFor, because the check is that no receipt appears.
        settle();

        assertTrue(logged("refusing purchase state change with unknown nonce 42"));
        assertTrue(receipts().isEmpty());
    }

    @Test
    public void firstRunRestoresOnceAndDestroyUnbinds() {
        ActivityController<InAppPurchaseActivity> first = device.start("fuelsports/2026-11", 1101, SINGLE_ISSUE_TYPE);
        // Without restored(), the first start restores transactions, sets db_initialized and
        // finishes.
        waitFor(() -> first.get().isFinishing());
        assertTrue(preferences().getBoolean("db_initialized", false));
        first.destroy();
        // Destroying the storefront must unbind the billing service connection.
        assertFalse(shadowOf(device.application).getUnboundServiceConnections().isEmpty());

        device.start("fuelsports/2026-11", 1101, SINGLE_ISSUE_TYPE);
        settle();
        // The second start sees db_initialized and sends no second restore.
        assertEquals(1, Collections.frequency(device.play.getRequests(), RESTORE_TRANSACTIONS));
    }

    @Test
    public void restoreForAnObserverWithoutAnActivityCompletes() {
        // With the first and third arguments null and only a main-looper Handler, the restore must
        // still reach its completion log line.
        PurchaseHelper.getInstance().initBillingService(null, new Handler(Looper.getMainLooper()), null,
                device.application, application().getLorsaviaService()).restoreTransactions();
        waitFor(() -> logged("completed RestoreTransactions request"));
        // settle lets work queued after completion run, so a failure there still shows in this
        // test.
        settle();
    }

    /** As if an earlier run had restored the transactions. */
    private void restored() {
        preferences().edit().putBoolean("db_initialized", true).commit();
    }

    /** The storefront's own preferences (Activity.getPreferences). */
    private SharedPreferences preferences() {
        // Activity.getPreferences names its file after the local class name, which is the class
        // name without the app package.
        return device.application.getSharedPreferences("activities.InAppPurchaseActivity",
                Context.MODE_PRIVATE);
    }

    private static boolean logged(String message) {
        // Uses startsWith, so callers pass a message prefix and any trailing detail is ignored.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith(message));
    }
}
