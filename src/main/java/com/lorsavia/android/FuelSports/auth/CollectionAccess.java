/*
 * Checks membership by exact, case-sensitive URL equality across the collection's documents; an
 * empty collection yields false.
 */
package com.lorsavia.android.FuelSports.auth;

import com.lorsavia.webreader.view.data.DocumentDetails;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;

/**
 * Answers what the account's collection holds.
 */
public class CollectionAccess {

    public static boolean containsDocument(CollectionMetadata collection, String url) {
        for (DocumentDetails document : collection.getDocuments()) {
            // equals is called on the stored URL, so a document with a null URL throws here.
            if (document.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }
}
