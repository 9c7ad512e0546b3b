/*
 * Receives both query-purchases and acknowledge responses for one BillingManager, wrapping each
 * BillingResult in a BillingOutcome before handling it. Queried purchases go back to
 * manager.acknowledgePurchase, whose acknowledge response reaches onAcknowledgeResult on a new
 * instance and is reported to the manager's listener.
 */
package com.eldevan.online.base.helper;

import android.util.Log;

import billing.BillingOutcome;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Iterator;
import java.util.List;

public final class PurchaseCallbacks implements PurchasesResponseListener, AcknowledgePurchaseResponseListener {
    public final BillingManager manager;

    public PurchaseCallbacks(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        onQueryPurchasesResult(new BillingOutcome(billingResult), purchases);
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        onAcknowledgeResult(new BillingOutcome(billingResult));
    }

    public void onQueryPurchasesResult(BillingOutcome result, List purchases) {
        if (result.responseCode == 0) {
            // A null or empty list is only logged; the listener hears nothing.
            if (purchases != null && !purchases.isEmpty()) {
                Iterator it = purchases.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    manager.acknowledgePurchase(purchase);
                }
                return;
            }
            Log.d("BillingManager", "No existing purchases found");
            return;
        }
        // A failed query is also only logged, without notifying the listener.
        Log.e("BillingManager", "Failed to query existing purchases: " + result.debugMessage);
    }

    public void onAcknowledgeResult(BillingOutcome result) {
        BillingListener listener = (BillingListener) manager.listener;
        // onSuccess fires once per acknowledged purchase, so two purchases acknowledged from one
        // query give two calls.
        if (result.responseCode == 0) {
            Log.d("BillingManager", "Purchase acknowledged successfully");
            listener.onSuccess();
        } else {
            listener.onError("Failed to acknowledge purchase: " + result.debugMessage);
        }
    }
}
