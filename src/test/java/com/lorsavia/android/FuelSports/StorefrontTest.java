/*
 * Checks the storefront for a document that has no product in the catalog: the storefront shows
 * the product-unavailable toast and finishes itself, and waitFor pumps the looper until it does.
 */
package com.lorsavia.android.FuelSports;

import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SINGLE_ISSUE_TYPE;
import static org.junit.Assert.assertEquals;

import com.lorsavia.android.FuelSports.activities.InAppPurchaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StorefrontTest extends AppTestCase {

    @Test
    public void documentWithoutProductShowsToastAndCloses() throws Exception {
        startDevice(Device.PLAY_STORE);
        InAppPurchaseActivity storefront = device.start("fuelsports/1999-01", 1, SINGLE_ISSUE_TYPE).get();
        waitFor(storefront::isFinishing);

        assertEquals(application().getString(R.string.product_unavailable),
                ShadowToast.getTextOfLatestToast());
    }
}
