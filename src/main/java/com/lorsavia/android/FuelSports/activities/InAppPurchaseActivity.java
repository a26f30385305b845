/*
 * Starts a purchase for the document and product type named in the launching Intent. onCreate
 * picks the billing path from the installer package name. The Market path binds a BillingService
 * through the shared PurchaseHelper and may restore earlier transactions; the Amazon path relies
 * on PurchasingManager and an observer. The purchase waits for PurchaseHelper's product list. If
 * the list is cached, purchase runs at once. Otherwise a ProductListRequest is sent, and
 * onCommandFinished calls purchase when it ends and, on Amazon, asks for item data for every
 * listed product id. onDestroy releases the Market binding.
 */
package com.lorsavia.android.FuelSports.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.lorsavia.android.FuelSports.LorsaviaApplication;
import com.lorsavia.android.FuelSports.R;
import com.lorsavia.android.FuelSports.ecommerce.AmazonPurchaseObserver;
import com.lorsavia.android.FuelSports.ecommerce.BillingService;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.ServiceCommand;
import com.lorsavia.android.FuelSports.service.command.request.ProductListRequest;
import com.lorsavia.webreader.billing.BillingConstants;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.DocumentProductData;
import com.lorsavia.webreader.view.data.response.InAppProductData;

import java.util.HashSet;
import java.util.Set;

/**
 * The storefront: buys the product of the given type for the document in its Intent, from the
 * store that installed the app (the Amazon Appstore, else Google Play).
 */
public class InAppPurchaseActivity extends LorsaviaActivity {
    private static final String TAG = "InAppPurchaseActivity";
    /**
     * The caller sets these extras: the document URL, its numeric id (0 when absent) and the
     * product type, which is compared case-insensitively with PurchaseHelper.SUBSCRIPTION_TYPE.
     */
    public static final String EXTRA_DOCUMENT_URL = "documentUrl";
    public static final String EXTRA_DOCUMENT_ID = "documentId";
    public static final String EXTRA_PRODUCT_TYPE = "productType";
    private static final String AMAZON_INSTALLER = "com.amazon.venezia";
    private static final String DB_INITIALIZED_KEY = "db_initialized";

    /**
     * PurchaseHelper is a process-wide singleton, so the delegate and service set on it here
     * replace those set by any earlier activity.
     */
    private final PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
    private LorsaviaService lorsaviaService;
    private BillingService billingService;
    private boolean amazon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lorsaviaService = ((LorsaviaApplication) getApplication()).getLorsaviaService();
        // Set before any request is sent, so that results reported through PurchaseHelper reach
        // this activity.
        purchaseHelper.setBaseDelegate(this);
        purchaseHelper.setLorsaviaService(lorsaviaService);
        @SuppressWarnings("deprecation")
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        // amazon stays fixed for the activity's life and picks the branch in every later method;
        // billingService is set only when it is false.
        amazon = AMAZON_INSTALLER.equals(installer);
        Log.d(TAG, "installed by " + installer);
        if (!amazon) {
            billingService = purchaseHelper.initBillingService(null,
                    new Handler(Looper.getMainLooper()), this, getApplicationContext(),
                    lorsaviaService);
            // Restores past transactions only while the db_initialized flag is unset in this
            // activity's own preferences.
            if (!getPreferences(MODE_PRIVATE).getBoolean(DB_INITIALIZED_KEY, false)) {
                billingService.restoreTransactions();
            }
        }
        if (purchaseHelper.hasProductList()) {
            purchase();
        } else {
            purchaseHelper.requestProductList(lorsaviaService, this, getApplicationContext());
        }
    }

    @Override
    public void onCommandFinished(ServiceCommand command, Exception error) {
        super.onCommandFinished(command, error);
        if (command instanceof ProductListRequest) {
            // purchase runs even when the request failed; findProductId then decides, and a null
            // product id ends the activity with a toast.
            purchase();
            if (amazon && error == null) {
                // The set removes duplicates, so a product id shared by several documents appears
                // once in the single item data request.
                Set<String> skus = new HashSet<String>();
                for (DocumentProductData document : ((ProductListRequest) command).getProductList()) {
                    for (InAppProductData product : document.getProducts()) {
                        skus.add(product.getProductId());
                    }
                }
                PurchasingManager.initiateItemDataRequest(skus);
            }
        }
    }

    /**
     * On Amazon, registers the observer first: its restore needs the catalog.
     */
    private void purchase() {
        if (amazon) {
            PurchasingManager.registerObserver(new AmazonPurchaseObserver(this, lorsaviaService));
        }
        String productType = getIntent().getStringExtra(EXTRA_PRODUCT_TYPE);
        DocumentDetails details = new DocumentDetails(getIntent().getStringExtra(EXTRA_DOCUMENT_URL),
                getIntent().getLongExtra(EXTRA_DOCUMENT_ID, 0));
        // This is null when the list has no product of the requested type for this document.
        String productId = purchaseHelper.findProductId(details, productType);
        if (productId == null) {
            Toast.makeText(this, R.string.product_unavailable, Toast.LENGTH_LONG).show();
            finish();
        } else if (amazon) {
            // On Amazon nothing is bought here; the id is only stored in PurchaseHelper for later
            // use.
            purchaseHelper.rememberProductId(productId);
        } else {
            // The in-app type is the default; only a product type equal to SUBSCRIPTION_TYPE,
            // ignoring case, is sent as a subscription.
            billingService.requestPurchase(productId,
                    PurchaseHelper.SUBSCRIPTION_TYPE.equalsIgnoreCase(productType)
                            ? BillingConstants.ITEM_TYPE_SUBSCRIPTION : BillingConstants.ITEM_TYPE_INAPP);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Market binding held through PurchaseHelper when the activity goes away.
        purchaseHelper.unbindBillingService();
        super.onDestroy();
    }
}
