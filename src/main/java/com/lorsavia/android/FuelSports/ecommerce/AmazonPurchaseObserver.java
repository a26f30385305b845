/*
 * Connects Amazon in-app purchasing callbacks to the app's server commands. Once the SDK is
 * available it asks for the user id, stores it on the application, and then requests purchase
 * updates from the offset saved in a preferences file named after that user. Each page of updates
 * is checked receipt by receipt: entitled items missing from the collection and subscriptions
 * become restore commands, the new offset is saved, and the next page is requested while more
 * remain. A single purchase response becomes a PurchaseReceiptRequest carrying the purchase token,
 * and an already-entitled response is routed to a subscription update or a single restore. The
 * product map, the request-id map and the per-account restored list all live in the shared
 * PurchaseHelper.
 */
package com.lorsavia.android.FuelSports.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.lorsavia.android.FuelSports.R;
import com.lorsavia.android.FuelSports.LorsaviaApplication;
import com.lorsavia.android.FuelSports.activities.LorsaviaActivity;
import com.lorsavia.android.FuelSports.auth.CollectionAccess;
import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.request.PurchaseReceiptRequest;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;
import com.lorsavia.webreader.view.data.response.InAppProductData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A purchasing observer for the Amazon solution.
 * 
 */

public class AmazonPurchaseObserver extends BasePurchasingObserver {
    /**
     * Handles Amazon in-app callbacks. It gets the user id, pages through purchase updates from a
     * stored per-user offset, and sends receipts and restores to the server as
     * PurchaseReceiptRequest commands. The activity must be both a LorsaviaActivity and a
     * BaseDelegate, because the methods below cast it to each.
     */
    private static final String TAG = "AmazonPurchaseObserver";
    private static final String ENTITLED_KEY = "entitled";
    private static final String START_DATE_KEY = "startDate";
    /**
     * Preference key under which the last Amazon purchase-updates Offset is kept as a string, so a
     * later update request resumes where the previous page ended.
     */
    private static final String OFFSET_KEY = "offset";
    private final Activity activity;
    /**
     * When null, no server command is queued; each addCommand call below is guarded by a null
     * check.
     */
    public LorsaviaService lorsaviaService;

    private final LorsaviaApplication application;
    /**
     * The process-wide helper, so product data set elsewhere is visible here and restores recorded
     * here are seen by every observer.
     */
    private final PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();

    public AmazonPurchaseObserver(Activity activity,
            LorsaviaService lorsaviaService) {
        super(activity);
        this.activity = activity;
        // The cast throws ClassCastException unless the activity's application is a
        // LorsaviaApplication.
        this.application = (LorsaviaApplication) activity.getApplication();
        this.lorsaviaService = lorsaviaService;
    }

    @Override
    public void onSdkAvailable(boolean isSandboxMode) {

        Log.v(TAG, "onSdkAvailable recieved: Response -" + isSandboxMode);
        // The user id comes first because the offset preferences file is named after it and update
        // responses are matched against it.
        PurchasingManager.initiateGetUserIdRequest();
    }

    @Override
    public void onGetUserIdResponse(GetUserIdResponse getUserIdResponse) {
        Log.v(TAG, "onGetUserIdResponse recieved: Response -"
                + getUserIdResponse);
        Log.v(TAG, "RequestId:" + getUserIdResponse.getRequestId());
        Log.v(TAG, "IdRequestStatus:" + getUserIdResponse.getUserIdRequestStatus());
        // The user id is stored off the main thread, and the task's onPostExecute then starts the
        // purchase-updates request.
        new UserIdResponseTask().execute(getUserIdResponse);

    }

    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {

        Log.v(TAG, "onItemDataResponse recieved");
        Log.v(TAG, "ItemDataRequestStatus" + itemDataResponse.getItemDataRequestStatus());
        Log.v(TAG, "ItemDataRequestId" + itemDataResponse.getRequestId());
        new ItemDataResponseTask().execute(itemDataResponse);
    }

    private class ItemDataResponseTask extends
            AsyncTask<ItemDataResponse, Void, Void> {

        @Override
        protected Void doInBackground(ItemDataResponse... params) {
            ItemDataResponse itemDataResponse = params[0];
            switch (itemDataResponse.getItemDataRequestStatus()) {
            case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
                // Get unavailable SKUs
                Set<String> unavailableSkus = itemDataResponse.getUnavailableSkus();

                // remove unavailable skus from productList
                for (String sku : unavailableSkus) {
                    Log.v(TAG, "Unavailable SKU:" + sku);
                    // removeProduct drops the SKU from the product map and from its document's
                    // list. A later getProductById for it returns null, so a purchase-updates
                    // receipt with this SKU counts as a failed restore.
                    purchaseHelper.removeProduct(sku);
                }
                // fall through to log the available items

            case SUCCESSFUL:

                // Get List of item data
                final Map<String, Item> itemData = itemDataResponse
                        .getItemData();
                for (String key : itemData.keySet()) {
                    Item item = itemData.get(key);
                    Log.v(TAG, String.format(
                            "Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                            item.getTitle(), item.getItemType(), item.getSku(), item.getPrice(),
                            item.getDescription()));
                }
                break;
            // Other statuses leave the product data untouched.
            default:
                break;
            }
            return null;
        }
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        Log.v(TAG, "onPurchaseResponse recieved");
        Log.v(TAG, "PurchaseRequestStatus:" + purchaseResponse.getPurchaseRequestStatus());
        // The boolean result is ignored here; only the side effects of the handler matter.
        handlePurchaseResponse(purchaseResponse);
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        Log.v(TAG, "onPurchaseUpdatesResponse Response -"
                + purchaseUpdatesResponse);
        Log.v(TAG, "PurchaseUpdatesRequestStatus:"
                + purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus());
        Log.v(TAG, "RequestID:" + purchaseUpdatesResponse.getRequestId());
        handlePurchaseUpdate(purchaseUpdatesResponse);
    }

    private void logReceipt(Receipt receipt) {
        Log.v(TAG, String.format(
                "Receipt: ItemType: %s Sku: %s SubscriptionPeriod: %s",
                receipt.getItemType(), receipt.getSku(),
                receipt.getSubscriptionPeriod()));
    }

    /**
     * Returns true for a successful purchase or an already-entitled item. It returns false for an
     * invalid SKU, a failed purchase or any other status. A successful purchase queues a server
     * receipt command; an already-entitled item is sent on to handleEntitled.
     */
    private boolean handlePurchaseResponse(PurchaseResponse purchaseResponse) {

        final String requestId = purchaseResponse.getRequestId();
        String currentUserId = application.getCurrentUserId();

        // If Amazon reports a user other than the stored one, the new id is stored and that user's
        // update history is requested. A null user id in the response throws NullPointerException
        // here.
        if (!purchaseResponse.getUserId().equals(currentUserId)) {
            application.setCurrentUserId(purchaseResponse.getUserId());
            SharedPreferences preferences = activity.getSharedPreferences(
                    application.getCurrentUserId(),
                    Activity.MODE_PRIVATE);
            // With no stored offset the request starts at Offset.BEGINNING, so that user's whole
            // purchase history is replayed.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(preferences.getString(
                            OFFSET_KEY, Offset.BEGINNING.toString())));
        }
        Receipt receipt = purchaseResponse.getReceipt();
        boolean result = false;
        switch (purchaseResponse.getPurchaseRequestStatus()) {
        case SUCCESSFUL:
            // Every item type takes the same branch, so entitlements and subscriptions both send
            // the purchase token to the server.
            switch (receipt.getItemType()) {
            case ENTITLED:
            case SUBSCRIPTION:
            default:

                String purchaseToken = purchaseResponse.getReceipt().getPurchaseToken();
                // The user id passed is the one captured at the top of the method, before any
                // switch made above.
                final PurchaseReceiptRequest command = PurchaseReceiptRequest.create(
                        LorsaviaApplication.getAppContext(), this.lorsaviaService, (BaseDelegate)this.activity,
                        purchaseToken, null, receipt.getSku(), requestId,
                        currentUserId, new Date());
                // Without a service no command is queued and no progress is shown, but the receipt
                // is still logged and the method still returns true.
                if (this.lorsaviaService != null) {
                    this.lorsaviaService.addCommand(command, this);
                    ((LorsaviaActivity) this.activity)
                            .showProgress(true);
                }
                logReceipt(purchaseResponse.getReceipt());
                result = true;
                break;
            }
            break;
        case INVALID_SKU:
            Log.v(TAG, "Invalid Sku for request " + purchaseResponse.getRequestId());
            // The toast text comes from resources, so the user sees why the product could not be
            // bought.
            showToast(activity.getString(R.string.product_unavailable));
            result = false;
            break;
        case ALREADY_ENTITLED:
            // restore purchase here
            result = true;
            // handleEntitled finds the product through the request id that rememberProductId
            // recorded when the purchase was started.
            handleEntitled(requestId);
            break;
        // A failed purchase only logs; result stays false.
        case FAILED:
            Log.v(TAG, "Failed purchase for request" + purchaseResponse.getRequestId());
            break;
        default:
            break;
        }
        return result;
    }

    /**
     * A subscription already owned is restored by re-reading purchase updates, so its receipt's
     * start date is used. Any other product is restored at once with no date. If the request id
     * was never recorded by rememberProductId, nothing is restored, but progress is still shown.
     */
    private void handleEntitled(String requestId) {
        // subscriptions are restored through a purchase updates request
    	Log.d(TAG, "handleEntitled");
        String productId = purchaseHelper.requestIdToProductId
                .get(requestId);
        Log.d(TAG, "product " + productId + "  for requestId " + requestId);
        if (productId != null) {
        	InAppProductData product = purchaseHelper.getProductById(productId);
        	if (product != null && product.getProductType().equals(PurchaseHelper.SUBSCRIPTION_TYPE)) {
        		((LorsaviaActivity) activity).showProgress(true);
        		initiatePurchaseUpdate();
        	} else {
        		// A null date is passed because single items carry no subscription period.
        		createRestoreOperation(requestId, productId, null);
        	}
        }
        ((LorsaviaActivity) activity).showProgress(true);
    }
    
    /**
     * Queues at most one restore per product per account for the life of the PurchaseHelper
     * singleton. For example, with account A, restoring p1 twice stores [p1] and queues a command
     * the first time, then only logs the second time. With no account id nothing happens. The
     * product is recorded before the command is built, so it counts as restored even when
     * lorsaviaService is null and no command is queued.
     */
    private void createRestoreOperation(String requestId, String productId, Date date) {
    	Log.d(TAG, "createRestoreOperation");
    	 Map<String, List<String>> restoredProductsByUser = purchaseHelper.restoredProductsByUser;
         String accountId = application.getAccountId();
         if (accountId != null) {
             List<String> existingProductsAlreadyDownloaded = restoredProductsByUser.get(accountId);
             if (existingProductsAlreadyDownloaded != null
                  && existingProductsAlreadyDownloaded.contains(productId)) {
                 Log.v(TAG, "already restored " + productId);
             } else {
             	if (existingProductsAlreadyDownloaded == null) {
             		existingProductsAlreadyDownloaded = new LinkedList<String>();
             	}
             	existingProductsAlreadyDownloaded.add(productId);
             	restoredProductsByUser.put(accountId, existingProductsAlreadyDownloaded);
                 // A restore carries no purchase token and uses the create variant without a user
                 // id; the product id, request id and optional start date identify it.
                 final PurchaseReceiptRequest command = PurchaseReceiptRequest.create(LorsaviaApplication.getAppContext(), 
                         this.lorsaviaService,
                         (BaseDelegate) activity,  
                         null,
                         null, productId, requestId, date);

                 if (this.lorsaviaService != null) {
                     this.lorsaviaService
                             .addCommand(command, this);
                 }
             }
         }
    }

    /**
     * Returns true for any SUCCESSFUL page, even if some receipts could not be matched to
     * products. Returns false on a user mismatch, when there is no collection, or on any other
     * status.
     */
    private boolean handlePurchaseUpdate(PurchaseUpdatesResponse purchaseUpdatesResponse) {
    	Log.d(TAG, "handlePurchaseUpdate");
        final SharedPreferences.Editor editor = application
                .getPreferencesEditor();
        String currentUserId = application.getCurrentUserId();
        // A page for a different user is dropped entirely, and its offset is not saved.
        if (!purchaseUpdatesResponse.getUserId().equals(
                currentUserId)) {
            Log.w(TAG, "userId mismatch: " + purchaseUpdatesResponse.getUserId() + " != " + currentUserId);
            return false;
        }

        // Get Revoked Skus
        Set<String> revokedSkus = purchaseUpdatesResponse
                .getRevokedSkus();
        // Revoked SKUs are only logged; no entitlement is removed here.
        for (String sku : revokedSkus) {
            Log.v(TAG, "Revoked Sku:" + sku);
        }

        CollectionMetadata collection = application.getCollectionMetadata();
        // The collection tells which documents the user already has, and the ENTITLED case needs
        // it to skip those.
        if (collection == null) {
            Log.w(TAG, "missing collection");
            return false;
        }

        switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
        case SUCCESSFUL:
            List<String> entitledSkus = new LinkedList<String>();

            boolean restoreSuccessful = true;
            for (Receipt receipt : purchaseUpdatesResponse
                    .getReceipts()) {
            	String sku = receipt.getSku();
            	// Receipts without a SKU are skipped and do not affect restoreSuccessful.
            	if (sku != null) {
            	
                    switch (receipt.getItemType()) {
                    case ENTITLED:
                    	// The Amazon SKU is looked up directly as a product id, so the two must be
                    	// equal for a restore to happen.
                    	InAppProductData product = purchaseHelper.getProductById(sku);
                        if (product != null) {
							// Documents already in the collection need no restore, so only missing
							// ones get a command.
							if (!CollectionAccess
								.containsDocument(collection,
                                    product.getDocumentUrl())) {

                                    createRestoreOperation(purchaseUpdatesResponse.getRequestId(), sku, null);
                                            
                            }
                        } else {
                            // skip the restore if there's a productId
                            // mismatch
                            restoreSuccessful = false;
                            Log.w(TAG,
                                    "Can't find product for sku: "
                                            + sku);
                            // continue also skips logReceipt for this receipt.
                            continue;
                        }
                        break;
                    case SUBSCRIPTION:
                        // The subscription's start date goes into the restore command so the
                        // server knows when the period began.
                        Date startDate = receipt.getSubscriptionPeriod()
                                .getStartDate();
                    	
                    	if (purchaseHelper.getSubscriptionProduct() != null) {
            				// Every subscription receipt is mapped to the helper's single
            				// subscription product. Because createRestoreOperation dedupes by
            				// product id, three subscription receipts for account A still queue
            				// only one command.
            				sku = purchaseHelper.getSubscriptionProduct().getProductId();	
                            createRestoreOperation(purchaseUpdatesResponse.getRequestId(), sku,startDate); 
                    	} else {
                             // skip the restore if there's a productId
                             // mismatch
                             restoreSuccessful = false;
                             Log.w(TAG,
                                        	"Can't find product for sku: "
                                            + sku);
                             continue;
                    	}
                    	break;
                    // Other item types are only logged.
                    default:
                    }
                    logReceipt(receipt);
            	} else {
            		Log.d(TAG, "null sku value");
            	}
            }
            // The offset is saved only when every receipt resolved to a product. Otherwise the
            // next update request rereads from the older stored offset, and no further page is
            // requested from this one.
            if (restoreSuccessful) {
                // Store Offset for this recipient
                Offset offset = purchaseUpdatesResponse.getOffset();
                editor.putString(OFFSET_KEY, offset.toString());
                // commit writes synchronously, so the offset is stored before the next page is
                // requested.
                editor.commit();

                // Call initiatePurchaseUpdate if there are more
                // updates
                if (purchaseUpdatesResponse.isMore()) {
                    Log.v(TAG,
                            "Initiating Another Purchase Updates with offset: "
                                    + offset.toString());
                    // The next page arrives through onPurchaseUpdatesResponse again, looping until
                    // isMore() is false or a receipt fails to resolve.
                    PurchasingManager.initiatePurchaseUpdatesRequest(offset);
                }
            }
                
			Log.d(TAG, "restoreSuccessful: returning true");
                
            return true;

        case FAILED:
            // Log Failure
        	Log.d(TAG, "FAILED: returning false");
            return false;
        default:
        	Log.d(TAG, "returning false (default)");
        	return false;
        }
    }

    private class UserIdResponseTask extends
            AsyncTask<GetUserIdResponse, Void, Boolean> {

        @Override
        protected Boolean doInBackground(GetUserIdResponse... params) {
            GetUserIdResponse getUserIdResponse = params[0];
            Boolean result = true;
            // Any status other than SUCCESSFUL leaves the stored user id unchanged and stops the
            // chain before purchase updates.
            if (getUserIdResponse.getUserIdRequestStatus() == GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL) {
                // Get User ID.
                String currentUserId = getUserIdResponse.getUserId();

                // Stored on the application so the purchase handlers can compare response user ids
                // with it and open that user's preferences.
                application.setCurrentUserId(currentUserId);

            } else {
                Log.v(TAG,
                        "onGetUserIdResponse: Unable to get user ID.");
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // Runs on the main thread after doInBackground, and only when a user id was
                // obtained.
                initiatePurchaseUpdate();
            }
        }

    }

    public LorsaviaService getLorsaviaService() {
        return lorsaviaService;
    }

    /**
     * A new service applies to commands created after this call; commands already queued keep the
     * old one.
     */
    public void setLorsaviaService(LorsaviaService lorsaviaService) {
        this.lorsaviaService = lorsaviaService;
    }

    public void showToast(String text) {
        // Uses the application's base context, so the toast does not depend on the activity's
        // window.
        Toast.makeText(application.getBaseContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the offset from the preferences file named after the current user id, defaulting to
     * the beginning. Called after the user id is known and from handleEntitled. The reply comes
     * back through onPurchaseUpdatesResponse.
     */
    public void initiatePurchaseUpdate() {
    	Log.d(TAG, "initiatePurchaseUpdate");
        Context context = activity.getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                application.getCurrentUserId(), Context.MODE_PRIVATE);

        PurchasingManager
                .initiatePurchaseUpdatesRequest(Offset.fromString(sharedPref.getString(OFFSET_KEY,
                        Offset.BEGINNING.toString())));
    }
}
