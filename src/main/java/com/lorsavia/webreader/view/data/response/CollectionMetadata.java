/*
 * Keeps the account's owned documents in one mutable list; getDocuments hands out that list
 * itself, so callers add to it directly.
 */
package com.lorsavia.webreader.view.data.response;

import com.lorsavia.webreader.view.data.DocumentDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents that the signed-in account owns.
 */
public class CollectionMetadata {

    private final List<DocumentDetails> documents = new ArrayList<DocumentDetails>();

    public List<DocumentDetails> getDocuments() {
        return documents;
    }
}
