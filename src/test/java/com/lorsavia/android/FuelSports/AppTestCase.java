/*
 * Base for app tests. startDevice resets static state and builds a Device, the server is stopped
 * after every test, and waitFor and settle pump the main looper while background work runs.
 * Subclasses must call startDevice before using device, application() or receipts().
 */
package com.lorsavia.android.FuelSports;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.lorsavia.android.FuelSports.ecommerce.BillingService;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each test starts as a new process would (Robolectric keeps static fields between tests) on a
 * device set up by Device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Device device;

    protected LorsaviaApplication application() {
        return (LorsaviaApplication) device.application;
    }

    protected void startDevice(String installer) throws Exception {
        // Cleared before the Device exists, so the first use within the test builds these
        // singletons afresh.
        clear(PurchaseHelper.class, "instance");
        clear(PurchaseHelper.class, "billingService");
        clear(PurchasingManager.class, "store");
        // A public static field, so it is reset directly instead of through clear.
        BillingService.lorsaviaService = null;
        device = new Device(installer);
    }

    @After
    public void stopServer() {
        // Runs after every test, so device must have been set by startDevice.
        device.server.stop();
    }

    protected List<JSONObject> receipts() {
        return device.server.receipts(Device.ACCOUNT);
    }

    protected static void waitFor(java.util.function.BooleanSupplier condition) {
        // Ten seconds of pumping; a false result fails the test.
        if (!Device.runUntil(condition, 10000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets what is under way finish, where a test checks that nothing happens. */
    protected static void settle() {
        Device.runUntil(() -> false, 1000);
    }

    /**
     * getDeclaredField looks only at the named class, so a renamed field fails with
     * NoSuchFieldException; set(null, null) works only on static fields of a reference type.
     */
    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
