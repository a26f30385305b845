/*
 * Product ids shared by the tests, naming the two issues and the subscription that the server
 * offers.
 */
package com.lorsavia.android.FuelSports;

/** The SKUs of stubs/products.json. */
interface Ids {
    String ISSUE_11 = "com.lorsavia.android.FuelSports.issue.2026_11";
    String ISSUE_12 = "com.lorsavia.android.FuelSports.issue.2026_12";
    String YEAR = "com.lorsavia.android.FuelSports.subscription.year1";
}
