/*
 * A mutable catalog entry filled field by field through setters; ProductListRequest copies the
 * document's URL into each one. Unset fields stay null and documentId stays 0. basename has no
 * getter and is read only by toString, so id "p", basename "b" and type "t" print as "p (b, t)".
 */
package com.lorsavia.webreader.view.data.response;

/**
 * A product of the in-app catalog: a single issue of a document, or the subscription.
 */
public class InAppProductData {

    private String productId;
    private String basename;
    private String productType;
    private String documentUrl;
    private long documentId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBasename(String basename) {
        this.basename = basename;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    @Override
    public String toString() {
        return productId + " (" + basename + ", " + productType + ")";
    }
}
