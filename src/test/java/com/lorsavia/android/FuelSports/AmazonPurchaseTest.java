/*
 * Drives the storefront as installed by the Amazon Appstore and checks what reaches the server and
 * the user's preferences. Each test opens the storefront through device.start and then waits on
 * observable results: receipts stored for the account, the offset kept in preferences named after
 * the store user, the collection, and toasts.
 */
package com.lorsavia.android.FuelSports;

import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SINGLE_ISSUE_TYPE;
import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SUBSCRIPTION_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.lorsavia.android.FuelSports.auth.CollectionAccess;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The storefront on the Amazon Appstore, against the sandbox of stubs/amazon-sandbox.json. */
public class AmazonPurchaseTest extends AppTestCase {

    /**
     * The tests expect the app's current user id to equal this value, and they also use it as the
     * name of that user's preferences file.
     */
    private static final String USER = "amzn1.account.SANDBOXREADER";

    @Before
    public void setUp() throws Exception {
        // Builds the device as one whose app was installed by the Amazon Appstore.
        startDevice(Device.AMAZON_APPSTORE);
    }

    @Test
    public void paidPurchaseAndRestoreOfWhatTheUserOwnsPageByPage() {
        // Set before the storefront opens, so the purchase it starts is a paid one; the unpaid
        // test never calls it.
        PurchasingManager.setPaying(true);
        device.start("fuelsports/2026-12", 1201, SUBSCRIPTION_TYPE);
        // Three receipts are expected: the subscription with its token, plus the subscription and
        // ISSUE_11 each sent without a token. The offset reaching "2" shows that paging through
        // owned items went on past the first page.
        waitFor(() -> receipts().size() == 3 && "2".equals(userPreferences().getString("offset", null))
                && CollectionAccess.containsDocument(application().getCollectionMetadata(), "fuelsports/2026-12")
                && !ShadowDialog.getLatestDialog().isShowing());

        assertNotNull(receipt(Ids.YEAR, true));
        assertNotNull(receipt(Ids.ISSUE_11, false));
        assertTrue(receipt(Ids.YEAR, false).has("date"));
        assertEquals(USER, application().getCurrentUserId());
    }

    @Test
    public void unpaidPurchaseSendsNothingAndUpdatesStartAtTheUsersOffset() {
        // With a stored offset of "1", updates start from the user's offset, and since nothing is
        // paid, no receipt may be sent.
        userPreferences().edit().putString("offset", "1").commit();
        device.start("fuelsports/2026-12", 1201, SUBSCRIPTION_TYPE);
        // Waiting for the user id only shows that the store has answered; settle then gives any
        // late receipt time to arrive before the empty check.
        waitFor(() -> USER.equals(application().getCurrentUserId()));
        settle();

        assertTrue(receipts().isEmpty());
    }

    @Test
    public void ownedItemIsRestoredWithoutToken() {
        userPreferences().edit().putString("offset", "1").commit();
        // The storefront opens for an issue already owned, and its receipt arrives without a
        // token, which receipt(..., false) selects.
        device.start("fuelsports/2026-11", 1101, SINGLE_ISSUE_TYPE);
        waitFor(() -> receipts().size() == 1);

        assertNotNull(receipt(Ids.ISSUE_11, false));
    }

    @Test
    public void skuTheStoreDoesNotSellLeavesTheCatalogAndShowsToast() {
        device.start("fuelsports/2026-12", 1201, SINGLE_ISSUE_TYPE);
        // The store does not sell ISSUE_12, so the app drops it from the catalog while ISSUE_11
        // stays.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && PurchaseHelper.getInstance().getProductById(Ids.ISSUE_12) == null);

        assertEquals(application().getString(R.string.product_unavailable),
                ShadowToast.getTextOfLatestToast());
        assertNotNull(PurchaseHelper.getInstance().getProductById(Ids.ISSUE_11));
    }

    private SharedPreferences userPreferences() {
        return application().getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    /** The receipt on the server for the product, with or without a purchase token. */
    private JSONObject receipt(String productId, boolean withToken) {
        for (JSONObject receipt : receipts()) {
            // optString gives the empty string when productId is missing, so such a receipt never
            // matches and never throws; the first match wins.
            if (receipt.optString("productId").equals(productId) && receipt.has("token") == withToken) {
                return receipt;
            }
        }
        return null;
    }
}
