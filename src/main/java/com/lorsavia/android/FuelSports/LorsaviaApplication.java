/*
 * Keeps the app-wide state that the other classes reach through the Application object. onCreate
 * stores a static instance for getAppContext and builds the one LorsaviaService from the
 * server_url string, so both are null until onCreate has run. The current user id is volatile and
 * can be written from any thread. It also names the preferences file, so the user id must be set
 * before preferences are used. One CollectionMetadata object lives for the whole process and is
 * shared rather than replaced.
 */
package com.lorsavia.android.FuelSports;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.webreader.view.data.response.CollectionMetadata;

/**
 * The app: holds the store's current user, the signed-in account's collection and the one
 * LorsaviaService, which talks to the server at the server_url setting.
 */
public class LorsaviaApplication extends Application {

    private static LorsaviaApplication instance;

    /**
     * volatile, so a write from a background thread is seen by the main thread without locking.
     */
    private volatile String currentUserId;
    /**
     * Final and created once, so every caller reads and changes the same collection object.
     */
    private final CollectionMetadata collectionMetadata = new CollectionMetadata();
    private LorsaviaService lorsaviaService;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        lorsaviaService = new LorsaviaService(getString(R.string.server_url));
    }

    public static Context getAppContext() {
        return instance;
    }

    /** The store's user id (Amazon). */
    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * The account that the app's sign-in put on the device: the first account of the app's
     * type, or null when there is none.
     */
    public String getAccountId() {
        // The package name serves as the account type; with several accounts, the first one
        // returned wins.
        Account[] accounts = AccountManager.get(this).getAccountsByType(getPackageName());
        return accounts.length > 0 ? accounts[0].name : null;
    }

    /**
     * Edits the preferences named after the current user id.
     */
    public SharedPreferences.Editor getPreferencesEditor() {
        // The preferences file is named by the user id, so each user gets a separate store; set
        // the user id before calling this.
        return getSharedPreferences(currentUserId, MODE_PRIVATE).edit();
    }

    public CollectionMetadata getCollectionMetadata() {
        return collectionMetadata;
    }

    public LorsaviaService getLorsaviaService() {
        return lorsaviaService;
    }
}
