/*
 * Posts one purchase receipt as JSON and turns the reply into the document that the server grants.
 * The constructor builds the whole receipt up front, so execute only sends it. execute keeps the
 * reply in granted, and onSuccess appends that to the application's collection list.
 */
package com.lorsavia.android.FuelSports.service.command.request;

import android.content.Context;

import com.lorsavia.android.FuelSports.LorsaviaApplication;
import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;
import com.lorsavia.android.FuelSports.service.command.ServiceCommand;
import com.lorsavia.webreader.view.data.DocumentDetails;

import org.json.JSONObject;

import java.util.Date;

/**
 * Sends a store's receipt to the server for the signed-in account. The document that the server
 * grants joins the account's collection.
 */
public class PurchaseReceiptRequest extends ServiceCommand {

    /**
     * Filled once in the constructor. With Android's org.json, putting a null value removes the
     * key, so a null userId or date leaves that key out of the sent JSON instead of sending null.
     */
    private final JSONObject receipt = new JSONObject();
    private DocumentDetails granted;

    private PurchaseReceiptRequest(Context context, LorsaviaService service, BaseDelegate delegate,
            String token, String signature, String productId, String requestId, String userId,
            Date date) {
        super(context, service, delegate);
        try {
            // The account id is read when the command is built, not when it runs.
            receipt.put("account", application().getAccountId());
            receipt.put("userId", userId);
            receipt.put("token", token);
            receipt.put("signature", signature);
            receipt.put("productId", productId);
            receipt.put("requestId", requestId);
            // The date goes as epoch milliseconds; for example, a Date 1500 ms after the epoch is
            // sent as 1500.
            receipt.put("date", date == null ? null : date.getTime());
        } catch (org.json.JSONException e) {
            // Turns a JSONException from put into an unchecked exception, so create throws no
            // checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A receipt from a store that has its own user id (Amazon).
     */
    public static PurchaseReceiptRequest create(Context context, LorsaviaService service,
            BaseDelegate delegate, String token, String signature, String productId,
            String requestId, String userId, Date date) {
        return new PurchaseReceiptRequest(context, service, delegate, token, signature, productId,
                requestId, userId, date);
    }

    /**
     * For stores without a user id: the same receipt with userId null, which leaves that key out.
     */
    public static PurchaseReceiptRequest create(Context context, LorsaviaService service,
            BaseDelegate delegate, String token, String signature, String productId,
            String requestId, Date date) {
        return create(context, service, delegate, token, signature, productId, requestId, null,
                date);
    }

    @Override
    public void execute() throws Exception {
        // The reply must carry documentUrl and documentId; if either is missing, the JSONException
        // leaves granted unset.
        JSONObject document = new JSONObject(service.request("/receipts", receipt.toString()));
        granted = new DocumentDetails(document.getString("documentUrl"),
                document.getLong("documentId"));
    }

    @Override
    public void onSuccess() {
        // Adds to the live list from CollectionMetadata without looking for a document already
        // there, so a repeated grant appears twice.
        application().getCollectionMetadata().getDocuments().add(granted);
    }

    /**
     * The cast throws ClassCastException unless the application object is a LorsaviaApplication.
     */
    private LorsaviaApplication application() {
        return (LorsaviaApplication) context.getApplicationContext();
    }
}
