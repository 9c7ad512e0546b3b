package com.eldevan.online.base.helper;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * Keeps the product details that the billing connection queried in manager.writer, where
 * launchPurchaseFlow reads them. Only code 0 with at least one product is kept.
 */
public final class ProductDetailsHandler implements ProductDetailsResponseListener {
    public final BillingManager manager;

    public ProductDetailsHandler(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0 && productDetailsList != null && !productDetailsList.isEmpty()) {
            manager.writer = productDetailsList.get(0);
        } else {
            Log.e("BillingManager", "Failed to query product details: " + billingResult.getDebugMessage());
        }
    }
}
