/*
 * Any store property other than amazon selects the Play Store device. A missing document id
 * becomes 0, and a missing type becomes a single issue. After starting, the test lets the device
 * run. It then reads the results back from Robolectric's shadows and from the device's server. The
 * finally block stops that server even when start or one of the reads throws.
 */
package com.lorsavia.android.FuelSports;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsavia.android.FuelSports.activities.InAppPurchaseActivity;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;
import com.lorsavia.webreader.billing.BillingConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README): opens the storefront under Robolectric for the store, document and
 * product type given as system properties, with the device's part done by Device, then prints
 * the app's log and what the storefront did.
 */
@RunWith(RobolectricTestRunner.class)
public class Storefront {

    @Test
    public void run() throws Exception {
        // Sends the app's Log output to standard output, so it prints ahead of the summary below.
        ShadowLog.stream = System.out;
        String store = System.getProperty("store", "google");
        Device device = new Device("amazon".equals(store) ? Device.AMAZON_APPSTORE : Device.PLAY_STORE);
        try {
            InAppPurchaseActivity storefront = device.start(System.getProperty("document", ""),
                    Long.getLong("documentId", 0),
                    System.getProperty("type", PurchaseHelper.SINGLE_ISSUE_TYPE)).get();
            Device.runUntil(() -> false, 3000);
            // This takes only the next activity the application started that has not already been
            // taken, so any later start goes unreported.
            Intent buyPage = shadowOf(device.application).getNextStartedActivity();
            System.out.println();
            System.out.println("Storefront on " + store + ":");
            System.out.println("  buy page shown for: " + (buyPage == null ? "nothing"
                    : buyPage.getStringExtra(BillingConstants.BILLING_REQUEST_ITEM_ID)));
            // Robolectric gives null when no toast was shown, so that case prints as "toast:
            // null".
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            System.out.println("  storefront closed: " + storefront.isFinishing());
            System.out.println("  receipts on the server for " + Device.ACCOUNT + ": "
                    + device.server.receipts(Device.ACCOUNT));
        } finally {
            device.server.stop();
        }
    }
}
