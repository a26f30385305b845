/*
 * Holds the shared in-app product data and billing setup for the purchase observers.
 * requestProductList asks the server for products, and setProductList indexes the result by id and
 * picks out the subscription product; getProductById, findProductId and removeProduct then read or
 * trim that index. The Amazon observer uses it for the request-id to product-id map filled by
 * rememberProductId and for the per-account list of products already restored. It also keeps the
 * static BillingService created by initBillingService until unbindBillingService releases it, and
 * the nonce values the billing flow uses.
 */
package com.lorsavia.android.FuelSports.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.ServiceCommand;
import com.lorsavia.android.FuelSports.service.command.request.ProductListRequest;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.DocumentProductData;
import com.lorsavia.webreader.view.data.response.InAppProductData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseHelper {
	
	public static final String SINGLE_ISSUE_TYPE = "single_issue";
	/**
	 * Compared with equals in setProductList but with equalsIgnoreCase in findProductId.
	 */
	public static final String SUBSCRIPTION_TYPE = "subscription";

    private static final String TAG = "PurchaseHelper";
    
    private static PurchaseHelper instance;
    /**
     * Static and created lazily by initBillingService; it lives until unbindBillingService sets it
     * back to null.
     */
    private static BillingService billingService = null;
    private List<DocumentProductData> productList;
    /**
     * Null until the first setProductList call, so the lookup methods return null or do nothing
     * before then.
     */
    private HashMap<String, InAppProductData> productsById;
    /**
     * The last product of type SUBSCRIPTION_TYPE seen by setProductList, unless replaced through
     * the setter.
     */
    private InAppProductData subscriptionProduct;
    private BaseDelegate baseDelegate = null;
    // a map of purchase request ids to productIds
    public Map<String, String> requestIdToProductId = new HashMap<String, String>();
    /**
     * Maps an account id to the product ids already sent for restore, so createRestoreOperation
     * can skip repeats.
     */
    public Map<String, List<String>> restoredProductsByUser = new HashMap<String, List<String>>();
    
    private long nonce;
    private long usedNonce;
    /**
     * volatile covers only the field reference; getNonces returns this same list, so every caller
     * shares it.
     */
    private volatile List<Long> nonces = new ArrayList<Long>();
      
    /**
     * Private, so the only instance comes from getInstance.
     */
    private PurchaseHelper() {}
    
    public static PurchaseHelper getInstance() {
    	// Created on first use; every later call returns the same object.
    	if (instance == null) {
    		instance = new PurchaseHelper();
    	}
    	return instance;
    }
    
	public void rememberProductId(String productId) {
		if (productId != null) {
			String requestId = PurchasingManager.initiatePurchaseRequest(productId);
			// Amazon returns a request id for the purchase, and this mapping lets an
			// ALREADY_ENTITLED response be traced back to its product.
			requestIdToProductId.put(requestId, productId);
		} else {
            Log.e(TAG, "Null productId!");
		}
	}
	
	public void setLorsaviaService(LorsaviaService lorsaviaService) {
		Log.d(TAG, "setLorsaviaService: " + lorsaviaService);
		// The first non-null service stays; later calls do not replace it.
		if (BillingService.lorsaviaService == null) {
			BillingService.lorsaviaService = lorsaviaService;
		}
	}
	
	public void unbindBillingService() {
		Log.d(TAG, "unBindBillingService");
        
        // always try to unbind the service, and make sure to dereference the billingService
        if (billingService != null) {
        	billingService.unbind();
        }
		// Cleared even when unbind was not called, so the next initBillingService builds a fresh
		// service.
		billingService = null;
	}
	
	public BillingService initBillingService(InAppPurchaseObserver purchaseObserver, Handler handler, Activity activity,
			Context context, LorsaviaService service) {
        
		InAppPurchaseObserver gpPurchaseObserver;
		if (purchaseObserver == null) {
			Log.d(TAG, "creating purchaseObserver with Activity: " + activity);
			// A null observer is replaced with a new Google Play observer bound to the given
			// activity and handler.
			gpPurchaseObserver = new GooglePlayPurchaseObserver(activity, handler);
		} else {
			gpPurchaseObserver = purchaseObserver;
		}

        // Only the first call after creation or unbind builds the service. Later calls reuse it,
        // skip the support checks, and ignore the context and service passed in.
        if (billingService == null) {
            Log.d(TAG, "creating BillingService with InAppPurchaseObserver ");
            billingService = new BillingService(service);
            billingService.setContext(context);
            
            // Check if billing is supported.
            if (!billingService.checkBillingSupported()) {
                // A failed check is only logged; the service is still returned.
                Log.e(TAG, "cannot connect to billing service");
            }
            
            // Check if subscriptions are supported.
            if (!billingService.checkBillingSupported("subs")) {
                Log.e(TAG, "subscriptions are not supported");
            }
        } 
        
        // The observer is registered on every call, so whichever observer was passed or created
        // here receives billing callbacks.
        ResponseHandler.register(gpPurchaseObserver);
        
		if (BillingService.lorsaviaService == null) {
			BillingService.lorsaviaService = service;
		}
		
		return billingService;
	}
    
	public void setProductList(List<DocumentProductData> productList) {
        Log.d(TAG, "setProductList " + productList);
		// A null list is ignored and the previous products stay.
		if (productList != null) {
			this.productList = productList;
			productsById = new HashMap<String, InAppProductData>();
			for (DocumentProductData document : this.productList) {
				for (InAppProductData product : document.getProducts()) {
					// If two products share an id, the later one replaces the earlier one in the
					// map.
					productsById.put(product.getProductId(), product);
					// If several products are subscriptions, the last one in iteration order
					// becomes subscriptionProduct.
					if (product.getProductType().equals(SUBSCRIPTION_TYPE)) {
						subscriptionProduct = product;
					}
				}
			}
		}
	}
	
	public boolean hasProductList() {
		return productList != null;
	}
	
	public void requestProductList(LorsaviaService service, BaseDelegate baseDelegate,
            Context applicationContext) {
		        
		// only request the product list if we don't have one yet
		if (productList == null) {
			ServiceCommand apiCommand = ProductListRequest.create(
                    applicationContext, service, baseDelegate);
            Log.d(TAG, "requestProdcutList: adding " + apiCommand.getName());
            service.addCommand(apiCommand, this);
		}
	}
	
	public InAppProductData getProductById(final String productId) {
		InAppProductData product = null;
		if (productsById != null && productId != null) {
			product = productsById.get(productId);
		}
		return product;
	}
	
	public void removeProduct(String productId) {
		if (productsById != null && productId != null) {
			// An id not in the map leaves every document list unchanged.
			InAppProductData product = productsById.remove(productId);
			if (product == null) {
				return;
			}
			// Only the first document whose URL matches has the product removed from its list.
			for (DocumentProductData document : productList) {
				if (document.getDocumentUrl().equals(product.getDocumentUrl())) {
					document.getProducts().remove(product);
					break;
				}
			}
		}
	}
	
	/**
	 * Returns the first product in the document with the same URL that fits the type. A single
	 * issue must also match the document id, while a subscription matches on type alone. For
	 * example, a single-issue request finds nothing when the document's product has another
	 * document id. Any other type, or a null argument, returns null.
	 */
	public String findProductId(DocumentDetails details, String productType) {
        if (productList != null && details != null && productType != null) {
            for (DocumentProductData document : productList) {
                if (document.getDocumentUrl().equals(details.getUrl())) {
                    for (InAppProductData product: document.getProducts()) {
                        Log.d(TAG, "Found productId " + product.getProductId() 
                                + " with productType " + product.getProductType());
                        if ((productType.equalsIgnoreCase(SINGLE_ISSUE_TYPE)
                                && product.getDocumentId() == details.getDocumentId()
                                && product.getProductType().equalsIgnoreCase(productType))
                                    || (productType.equalsIgnoreCase(SUBSCRIPTION_TYPE)
                                            && product.getProductType().equalsIgnoreCase(productType))) {
                            Log.d(TAG, "Returning productId " + product.getProductId() 
                                    + " for productType " + productType);
                            return product.getProductId();
                        }
                    }
                }
            }
        }
        Log.w(TAG, "getProductId: could not get productId"
				+ " for document: " + details + " productType: " + productType);
        return null;
    }
	
    public long getNonce() {
        Log.d(TAG, "getNonce: " + nonce);
        // Records the value handed out. For example, setNonce(5), then getNonce() returns 5, then
        // setNonce(7): getUsedNonce() still returns 5.
        usedNonce = nonce;
        return nonce;
    }

    public void setNonce(long nonce) {
        Log.d(TAG, "setNonce: " + nonce);
        this.nonce = nonce;
    }

    public long getUsedNonce() {
        Log.d(TAG, "getUsedNonce: " + usedNonce);
    	return usedNonce;
    }

	public BaseDelegate getBaseDelegate() {
        Log.d(TAG, "getBaseDelegate: " + baseDelegate);
		return baseDelegate;
	}

	public void setBaseDelegate(BaseDelegate baseDelegate) {
        Log.d(TAG, "setBaseDelegate: " + baseDelegate);
		this.baseDelegate = baseDelegate;
	}
	
	/**
	 * Appends five new products to the given list. The first has its own product type, and the
	 * other four have type "static-test".
	 */
	private void addTestProducts(List<InAppProductData> products) {
        InAppProductData product = new InAppProductData();
        // com.lorsavia.android.FuelSports.subscription.year1
        product.setProductId("com.lorsavia.android.FuelSports.subscription.year1");
        product.setBasename("com.lorsavia.android.FuelSports.subscription.year1");
        product.setProductType("com.lorsavia.android.FuelSports");
        products.add(product);

        // android.test.purchased
        product = new InAppProductData();
        product.setProductId("android.test.purchased");
        product.setBasename("android.test.purchased");
        product.setProductType("static-test");
        products.add(product);
	    
	    // android.test.canceled
        product = new InAppProductData();
        product.setProductId("android.test.canceled");
        product.setBasename("android.test.canceled");
        product.setProductType("static-test");
        products.add(product);
        
        // android.test.item unavailable
        product = new InAppProductData();
        product.setProductId("android.test.item unavailable");
        product.setBasename("android.test.item unavailable");
        product.setProductType("static-test");
        products.add(product);
        
        // android.test.refunded
        product = new InAppProductData();
        product.setProductId("android.test.refunded");
        product.setBasename("android.test.refunded");
        product.setProductType("static-test");
        products.add(product);
	}
	
	public InAppProductData getSubscriptionProduct() {
		return subscriptionProduct;
	}
	
	public void setSubscriptionProduct(InAppProductData subscriptionProduct) {
		this.subscriptionProduct = subscriptionProduct;
	}

    /**
     * Returns the live list, not a copy.
     */
    public List<Long> getNonces() {
        return nonces;
    }

}
