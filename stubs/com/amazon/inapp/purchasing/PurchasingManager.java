/*
 * Stand-in for the Amazon In-App Purchasing API (com.amazon.inapp.purchasing), which no registry
 * serves: only the members this app calls, answered by the sandbox store in PurchasingManager.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The sandbox store: it sells the items of the item file to the user named there, who already
 * owns that file's purchases. Each answer reaches the registered observer on the main thread. A
 * purchase of an SKU the store does not sell is INVALID_SKU, of an item the user owns
 * ALREADY_ENTITLED, and otherwise FAILED: nobody pays, unless a test's own call to setPaying
 * does. Purchase updates come PAGE_SIZE receipts at a time, from the offset asked for.
 */
public final class PurchasingManager {

    static final String ITEM_FILE = "stubs/amazon-sandbox.json";
    private static final int PAGE_SIZE = 1;

    private static BasePurchasingObserver observer;
    private static Store store;
    private static int lastRequestId;

    private static final class Store {
        final String userId;
        final Map<String, Item> items = new HashMap<String, Item>();
        final List<Receipt> receipts = new ArrayList<Receipt>();
        boolean paying;

        Store(String userId) {
            this.userId = userId;
        }

        boolean owns(String sku) {
            for (Receipt receipt : receipts) {
                if (receipt.getSku().equals(sku)) {
                    return true;
                }
            }
            return false;
        }
    }

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        // This always reports sandbox mode; the Amazon SDK passes whether the app is really
        // running against its sandbox.
        deliver(to -> to.onSdkAvailable(true));
    }

    public static String initiateGetUserIdRequest() {
        final String requestId = newRequestId();
        final String userId = store().userId;
        // The user id request always answers SUCCESSFUL with the item file's user; the Amazon SDK
        // can also answer FAILED.
        deliver(to -> to.onGetUserIdResponse(new GetUserIdResponse(requestId,
                GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, userId)));
        return requestId;
    }

    public static String initiateItemDataRequest(Set<String> skus) {
        final String requestId = newRequestId();
        final Map<String, Item> itemData = new HashMap<String, Item>();
        final Set<String> unavailableSkus = new HashSet<String>();
        Store store = store();
        for (String sku : skus) {
            Item item = store.items.get(sku);
            if (item != null) {
                itemData.put(sku, item);
            } else {
                unavailableSkus.add(sku);
            }
        }
        final ItemDataResponse.ItemDataRequestStatus status = unavailableSkus.isEmpty()
                ? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
                : ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS;
        deliver(to -> to.onItemDataResponse(
                new ItemDataResponse(requestId, status, itemData, unavailableSkus)));
        return requestId;
    }

    public static String initiatePurchaseRequest(String sku) {
        final String requestId = newRequestId();
        Store store = store();
        Item item = store.items.get(sku);
        Receipt receipt = null;
        PurchaseResponse.PurchaseRequestStatus status;
        if (item == null) {
            status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
        } else if (item.getItemType() != Item.ItemType.CONSUMABLE && store.owns(sku)) {
            status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
        } else if (!store.paying) {
            status = PurchaseResponse.PurchaseRequestStatus.FAILED;
        } else {
            receipt = receipt(item, UUID.randomUUID().toString(), new Date());
            store.receipts.add(receipt);
            status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
        }
        final PurchaseResponse response = new PurchaseResponse(requestId, store.userId, status,
                receipt);
        deliver(to -> to.onPurchaseResponse(response));
        return requestId;
    }

    public static String initiatePurchaseUpdatesRequest(Offset offset) {
        final String requestId = newRequestId();
        Store store = store();
        int from = Math.min(offset.position, store.receipts.size());
        int end = Math.min(from + PAGE_SIZE, store.receipts.size());
        // This always answers SUCCESSFUL with an empty set of revoked SKUs, unlike the Amazon SDK,
        // which can report failures and revocations.
        final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(requestId,
                store.userId, PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
                new LinkedHashSet<Receipt>(store.receipts.subList(from, end)), new HashSet<String>(),
                new Offset(end), end < store.receipts.size());
        deliver(to -> to.onPurchaseUpdatesResponse(response));
        return requestId;
    }

    /**
     * Whether the sandbox user pays for the purchases that follow. For tests only.
     */
    public static void setPaying(boolean paying) {
        store().paying = paying;
    }

    private static void deliver(final Consumer<BasePurchasingObserver> answer) {
        final BasePurchasingObserver to = observer;
        if (to != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.accept(to));
        }
    }

    private static synchronized String newRequestId() {
        return "sandbox-request-" + (++lastRequestId);
    }

    private static Receipt receipt(Item item, String purchaseToken, Date date) {
        return new Receipt(item.getSku(), item.getItemType(), purchaseToken,
                item.getItemType() == Item.ItemType.SUBSCRIPTION ? new SubscriptionPeriod(date) : null);
    }

    private static synchronized Store store() {
        if (store == null) {
            try {
                JSONObject file = new JSONObject(new String(
                        Files.readAllBytes(Paths.get(ITEM_FILE)), StandardCharsets.UTF_8));
                Store loaded = new Store(file.getString("userId"));
                JSONArray items = file.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    loaded.items.put(item.getString("sku"), new Item(item.getString("sku"),
                            Item.ItemType.valueOf(item.getString("itemType")),
                            item.getString("price"), item.getString("title"),
                            item.getString("description")));
                }
                JSONArray owned = file.getJSONArray("owned");
                for (int i = 0; i < owned.length(); i++) {
                    JSONObject purchase = owned.getJSONObject(i);
                    loaded.receipts.add(receipt(loaded.items.get(purchase.getString("sku")),
                            purchase.getString("purchaseToken"), new Date()));
                }
                store = loaded;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + ITEM_FILE, e);
            }
        }
        return store;
    }
}
