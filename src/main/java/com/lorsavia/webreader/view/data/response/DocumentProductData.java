/*
 * Groups the catalog entries of one document under its URL. The list passed in is kept as it is,
 * so removals made through getProducts change this object. A fixed-size list from Arrays.asList
 * would refuse them.
 */
package com.lorsavia.webreader.view.data.response;

import java.util.List;

/**
 * The products offered for one document of the catalog.
 */
public class DocumentProductData {

    private final String documentUrl;
    private final List<InAppProductData> products;

    public DocumentProductData(String documentUrl, List<InAppProductData> products) {
        this.documentUrl = documentUrl;
        this.products = products;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    /**
     * The list itself: removing from it removes the product from the document.
     */
    public List<InAppProductData> getProducts() {
        return products;
    }

    @Override
    public String toString() {
        return documentUrl + " " + products;
    }
}
