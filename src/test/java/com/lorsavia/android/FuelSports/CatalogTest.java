/*
 * Tests PurchaseHelper's catalog lookups on a hand-built list, then the two server commands: the
 * product list request that fills the catalog, and receipt requests whose outcome reaches a
 * delegate and the collection. Each test starts on a Play Store device with fresh singletons.
 */
package com.lorsavia.android.FuelSports;

import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SINGLE_ISSUE_TYPE;
import static com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper.SUBSCRIPTION_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsavia.android.FuelSports.auth.CollectionAccess;
import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;
import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.request.PurchaseReceiptRequest;
import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.DocumentProductData;
import com.lorsavia.webreader.view.data.response.InAppProductData;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** The catalog, and the server commands that fill it and the collection. */
public class CatalogTest extends AppTestCase {

    private PurchaseHelper purchaseHelper;

    @Before
    public void setUp() throws Exception {
        startDevice(Device.PLAY_STORE);
        // Taken after startDevice, so it is the instance created for this test.
        purchaseHelper = PurchaseHelper.getInstance();
    }

    @Test
    public void findsAndRemovesProducts() {
        // Both the outer list and each document's list are ArrayLists, so removeProduct can change
        // them; fixed-size Arrays.asList lists would throw.
        purchaseHelper.setProductList(new ArrayList<DocumentProductData>(Arrays.asList(
                document("doc/1", product("one", SINGLE_ISSUE_TYPE, 1, "doc/1"),
                        product("year", SUBSCRIPTION_TYPE, 1, "doc/1")),
                document("doc/2", product("two", SINGLE_ISSUE_TYPE, 2, "doc/2")))));

        // A single issue matches on URL, type and document id: doc/1 with id 1 gives "one", while
        // id 2 finds nothing.
        assertEquals("one", purchaseHelper.findProductId(new DocumentDetails("doc/1", 1), SINGLE_ISSUE_TYPE));
        assertNull(purchaseHelper.findProductId(new DocumentDetails("doc/1", 2), SINGLE_ISSUE_TYPE));
        // The subscription is found for doc/1 with id 7, which no product has, so this lookup does
        // not depend on the id; the type is passed as the literal "Subscription".
        assertEquals("year", purchaseHelper.findProductId(new DocumentDetails("doc/1", 7), "Subscription"));
        // doc/2 offers no subscription and doc/3 is not in the catalog, so both give null.
        assertNull(purchaseHelper.findProductId(new DocumentDetails("doc/2", 2), SUBSCRIPTION_TYPE));
        assertNull(purchaseHelper.findProductId(new DocumentDetails("doc/3", 1), SINGLE_ISSUE_TYPE));
        assertEquals("year", purchaseHelper.getSubscriptionProduct().getProductId());

        // After removal, both the id lookup and the document lookup miss "two", while "one" is
        // untouched.
        purchaseHelper.removeProduct("two");
        assertNull(purchaseHelper.getProductById("two"));
        assertNull(purchaseHelper.findProductId(new DocumentDetails("doc/2", 2), SINGLE_ISSUE_TYPE));
        assertEquals("one", purchaseHelper.getProductById("one").getProductId());
    }

    @Test
    public void productListComesFromTheServer() {
        // With a null delegate, the test watches hasProductList instead of a callback.
        purchaseHelper.requestProductList(application().getLorsaviaService(), null, application());
        waitFor(purchaseHelper::hasProductList);

        assertEquals(Ids.ISSUE_11, purchaseHelper.findProductId(
                new DocumentDetails("fuelsports/2026-11", 1101), SINGLE_ISSUE_TYPE));
        assertEquals(Ids.ISSUE_12, purchaseHelper.findProductId(
                new DocumentDetails("fuelsports/2026-12", 1201), SINGLE_ISSUE_TYPE));
        assertEquals(Ids.YEAR, purchaseHelper.getSubscriptionProduct().getProductId());
    }

    @Test
    public void acceptedReceiptJoinsTheCollectionAndRefusedOneFails() {
        LorsaviaService service = application().getLorsaviaService();
        // An array because the lambda can only capture effectively final locals: slot 0 holds the
        // error of the last run, and slot 1 marks that a run finished.
        Exception[] outcome = new Exception[2];
        BaseDelegate delegate = (command, error) -> {
            outcome[0] = error;
            outcome[1] = new Exception("finished");
        };

        // The server refuses an unknown product id, so the delegate gets an error, nothing joins
        // the collection and no receipt is stored.
        service.addCommand(PurchaseReceiptRequest.create(application(), service, delegate,
                "token", null, "no.such.product", "request-1", new Date()), this);
        waitFor(() -> outcome[1] != null);
        assertTrue(outcome[0] != null);
        assertTrue(application().getCollectionMetadata().getDocuments().isEmpty());
        assertTrue(receipts().isEmpty());

        // Cleared before the second run, or the wait would see the first run's marker and pass at
        // once.
        outcome[1] = null;
        service.addCommand(PurchaseReceiptRequest.create(application(), service, delegate,
                "token", null, Ids.ISSUE_12, "request-2", new Date()), this);
        waitFor(() -> outcome[1] != null);
        assertNull(outcome[0]);
        assertTrue(CollectionAccess.containsDocument(application().getCollectionMetadata(),
                "fuelsports/2026-12"));
        // Index 0 is the accepted receipt, since the refused one stored nothing.
        assertEquals(Ids.ISSUE_12, receipts().get(0).optString("productId"));
    }

    private static DocumentProductData document(String url, InAppProductData... products) {
        // Wrapped in an ArrayList so the document's list supports removal.
        return new DocumentProductData(url, new ArrayList<InAppProductData>(Arrays.asList(products)));
    }

    private static InAppProductData product(String id, String type, long documentId, String url) {
        InAppProductData product = new InAppProductData();
        product.setProductId(id);
        product.setProductType(type);
        product.setDocumentId(documentId);
        product.setDocumentUrl(url);
        return product;
    }
}
