/*
 * Prepares the Robolectric environment for one run of the app and holds its handles. The
 * constructor does all setup before any activity starts. start then opens the storefront for a
 * document, and runUntil is the polling loop that the tests wait with.
 */
package com.lorsavia.android.FuelSports;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.lorsavia.android.FuelSports.activities.InAppPurchaseActivity;
import com.lorsavia.webreader.billing.BillingConstants;

import magazineserver.MagazineServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The device's part of a run under Robolectric, and no more: which store installed the app, the
 * account that the app's sign-in put on the device, the Play stand-in bound to the billing
 * intent, and the server stand-in started at the port of the server_url setting.
 */
public class Device {

    /**
     * The account added to the AccountManager; the tests read stored receipts from the server
     * under this name.
     */
    public static final String ACCOUNT = "reader@example.com";
    public static final String AMAZON_APPSTORE = "com.amazon.venezia";
    /**
     * The same package that the billing intent is limited to.
     */
    public static final String PLAY_STORE = BillingConstants.MARKET_PACKAGE;

    public final Application application = RuntimeEnvironment.getApplication();
    /**
     * Created by the field initialiser, before the constructor binds it to the billing intent.
     */
    public final MarketBillingService play = new MarketBillingService(application);
    public final MagazineServer server;

    @SuppressWarnings("deprecation")
    public Device(String installer) throws IOException {
        // Records which store installed the app; this is the value the two store test classes
        // differ by.
        application.getPackageManager().setInstallerPackageName(application.getPackageName(), installer);
        // The account type is the app's package name.
        shadowOf(AccountManager.get(application)).addAccount(
                new Account(ACCOUNT, application.getPackageName()));
        // Any bindService call for this action and package gets play as its service, under this
        // component name.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BillingConstants.MARKET_BILLING_SERVICE_ACTION)
                        .setPackage(BillingConstants.MARKET_PACKAGE),
                new ComponentName(BillingConstants.MARKET_PACKAGE, MarketBillingService.class.getName()),
                play);
        // Uri.getPort gives -1 when the setting has no explicit port, so server_url must name one.
        server = new MagazineServer(Uri.parse(application.getString(R.string.server_url)).getPort());
    }

    /** Opens the storefront for the document's product of the given type. */
    public ActivityController<InAppPurchaseActivity> start(String documentUrl, long documentId,
            String productType) {
        Intent intent = new Intent(application, InAppPurchaseActivity.class)
                .putExtra(InAppPurchaseActivity.EXTRA_DOCUMENT_URL, documentUrl)
                .putExtra(InAppPurchaseActivity.EXTRA_DOCUMENT_ID, documentId)
                .putExtra(InAppPurchaseActivity.EXTRA_PRODUCT_TYPE, productType);
        // setup() takes the activity through create, start and resume, so the intent extras are
        // read at once.
        return Robolectric.buildActivity(InAppPurchaseActivity.class, intent).setup();
    }

    /**
     * Runs the main thread, while background work goes on, until the condition holds or the
     * time is up; tells whether it held.
     */
    public static boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling comes first, so the condition is always checked at least once, even with
            // millis 0.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // For example, millis 1000 with a condition that never holds loops about every 10 ms
            // until after 1000 ms, then returns false.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, and gives up as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
