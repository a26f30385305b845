/*
 * Stand-in for the Amazon In-App Purchasing API (com.amazon.inapp.purchasing), which no registry
 * serves: only the members this app calls, answered by the sandbox store in PurchasingManager.
 */
package com.amazon.inapp.purchasing;

/**
 * A position in the user's purchase history; its string form is what the app stores.
 */
public final class Offset {

    public static final Offset BEGINNING = new Offset(0);

    final int position;

    Offset(int position) {
        this.position = position;
    }

    public static Offset fromString(String offset) {
        return new Offset(Integer.parseInt(offset));
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
