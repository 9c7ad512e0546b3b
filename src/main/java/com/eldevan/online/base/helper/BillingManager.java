/*
 * Builds a BillingClient with itself as the purchase listener and starts the connection, handing
 * the setup callback to a DispatchWrapper. Purchase results go through handlePurchasesResult,
 * which acknowledges each purchase; the acknowledge response arrives in a PurchaseCallbacks, which
 * reports it to listener. An already-owned result triggers queryExistingPurchases, whose purchases
 * are acknowledged the same way. launchPurchaseFlow does nothing until dirty is true and writer
 * holds ProductDetails, and no code in this class sets either one.
 */
package com.eldevan.online.base.helper;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import app.misc.DispatchWrapper;

import android.app.Activity;
import android.util.Log;

import billing.BillingOutcome;

/**
 * The app's Play Billing helper: it connects a BillingClient, buys the one in-app product and
 * acknowledges the purchase, then tells listener the outcome.
 */
public final class BillingManager implements PurchasesUpdatedListener {
    public final Object client;
    public final Object listener;
    public final Object context;
    /**
     * Read as the ProductDetails to buy; null means none are loaded yet.
     */
    public Object writer;
    /**
     * launchPurchaseFlow treats true as the billing service being connected.
     */
    public boolean dirty;

    public BillingManager(FragmentActivity activity, BillingListener listener) {
        dirty = false;
        this.context = activity;
        this.listener = listener;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        builder.setListener(this);
        // Play Billing requires pending-purchase support before build(); here it is enabled for
        // one-time products only.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        BillingClient billingClient1 = builder.build();

        this.client = billingClient1;

        ((BillingClient) this.client).startConnection(new DispatchWrapper(9, this));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        handlePurchasesResult(new BillingOutcome(billingResult), purchases);
    }

    public void acknowledgePurchase(Purchase purchase) {
        // A pending purchase returns without acknowledging it or notifying the listener.
        if (purchase.getPurchaseState()
                == Purchase.PurchaseState.PENDING) {
            return;
        }
        // An already-acknowledged purchase is only logged, so listener.onSuccess is not called for
        // it.
        if (!purchase.isAcknowledged()) {
            String token = purchase.getPurchaseToken();
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
            ((BillingClient) this.client).acknowledgePurchase(acknowledgeParams, new PurchaseCallbacks(this));
        } else {
            Log.d("BillingManager", "Purchase already acknowledged");
        }
    }


    public void handlePurchasesResult(BillingOutcome result, List purchases) {
        BillingListener listener = (BillingListener) this.listener;
        // Codes are BillingResponseCode values: 0 is OK, 7 is ITEM_ALREADY_OWNED, 1 is
        // USER_CANCELED. An OK result with a null purchase list falls to the else branch and,
        // being neither 7 nor 1, reports Purchase failed.
        if (result.responseCode == 0 && purchases != null) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                acknowledgePurchase(purchase);
            }
        } else {
            if (result.responseCode == 7) {
                queryExistingPurchases();
                return;
            }
            if (result.responseCode == 1) {
                listener.onError("Purchase canceled by user");
                return;
            }
            listener.onError("Purchase failed: " + result.debugMessage);
        }
    }

    public void queryExistingPurchases() {
        BillingClient billingClient = (BillingClient) this.client;
        PurchaseCallbacks callbacks = new PurchaseCallbacks(this);

        // "inapp" is the in-app product type; the response goes to
        // PurchaseCallbacks.onQueryPurchasesResponse.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), callbacks);
    }

    public void launchPurchaseFlow() {
        if (!dirty) {
            Log.e("BillingManager", "Billing service not connected yet");
            return;
        }
        ProductDetails productDetails = (ProductDetails) this.writer;
        if (productDetails == null) {
            Log.e("BillingManager", "No product details available yet");
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
        productDetailsParamsBuilder.setProductDetails(productDetails);
        // The flow offers exactly one product.
        List paramsList = Collections.singletonList(productDetailsParamsBuilder.build());

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList);

        BillingClient billingClient = (BillingClient) this.client;
        // The returned result only covers starting the flow; the purchase itself arrives later
        // through onPurchasesUpdated.
        BillingOutcome result = new BillingOutcome(billingClient.launchBillingFlow((Activity) this.context, billingFlowParamsBuilder.build()));
        Log.d("BillingManager", "Launch billing result: " + result.responseCode);
        if (result.responseCode == 7) {
            Log.w("BillingManager", "Item already owned! Querying existing purchases...");
            queryExistingPurchases();
        }
    }
}
