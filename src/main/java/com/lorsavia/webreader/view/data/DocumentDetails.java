/*
 * Pairs a document's URL with its numeric id in an immutable value; receipt replies and catalog
 * lookups both build one.
 */
package com.lorsavia.webreader.view.data;

/**
 * A document of the reader: its URL and its numeric id.
 */
public class DocumentDetails {

    private final String url;
    private final long documentId;

    public DocumentDetails(String url, long documentId) {
        this.url = url;
        this.documentId = documentId;
    }

    public String getUrl() {
        return url;
    }

    public long getDocumentId() {
        return documentId;
    }

    @Override
    public String toString() {
        // For example, url "d" with id 5 prints as "d (5)".
        return url + " (" + documentId + ")";
    }
}
