/*
 * Downloads the in-app catalog with one request and rebuilds it as a list of DocumentProductData,
 * one per document, each holding its InAppProductData. execute parses the whole response into a
 * local list and only then stores it in productList. onSuccess then hands that same list to
 * PurchaseHelper, so it relies on a finished execute, and getProductList returns the last stored
 * list.
 */
package com.lorsavia.android.FuelSports.service.command.request;

import android.content.Context;

import com.lorsavia.android.FuelSports.ecommerce.PurchaseHelper;
import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.ServiceCommand;
import com.lorsavia.webreader.view.data.response.DocumentProductData;
import com.lorsavia.webreader.view.data.response.InAppProductData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the in-app product catalog from the server; the list goes into PurchaseHelper.
 */
public class ProductListRequest extends ServiceCommand {

    /**
     * Null until execute has parsed a full response; a parse that fails midway leaves the earlier
     * value in place.
     */
    private List<DocumentProductData> productList;

    private ProductListRequest(Context context, LorsaviaService service, BaseDelegate delegate) {
        super(context, service, delegate);
    }

    public static ProductListRequest create(Context context, LorsaviaService service,
            BaseDelegate delegate) {
        return new ProductListRequest(context, service, delegate);
    }

    @Override
    public void execute() throws Exception {
        // The body must be a JSON array of documents, each with a documentUrl string and a
        // products array; a missing required key makes getString or getJSONArray throw
        // JSONException out of execute.
        JSONArray documents = new JSONArray(service.request("/products", null));
        List<DocumentProductData> list = new ArrayList<DocumentProductData>();
        for (int i = 0; i < documents.length(); i++) {
            JSONObject document = documents.getJSONObject(i);
            String documentUrl = document.getString("documentUrl");
            JSONArray items = document.getJSONArray("products");
            List<InAppProductData> products = new ArrayList<InAppProductData>();
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                InAppProductData product = new InAppProductData();
                product.setProductId(item.getString("productId"));
                // The opt getters do not throw: a missing basename becomes the empty string and a
                // missing documentId becomes 0, while productId and productType are required.
                product.setBasename(item.optString("basename"));
                product.setProductType(item.getString("productType"));
                // Every product takes its parent document's URL, so products under documentUrl "d"
                // all carry "d".
                product.setDocumentUrl(documentUrl);
                product.setDocumentId(item.optLong("documentId"));
                products.add(product);
            }
            list.add(new DocumentProductData(documentUrl, products));
        }
        productList = list;
    }

    @Override
    public void onSuccess() {
        PurchaseHelper.getInstance().setProductList(productList);
    }

    /**
     * The catalog that arrived, or null before a successful run.
     */
    public List<DocumentProductData> getProductList() {
        return productList;
    }
}
