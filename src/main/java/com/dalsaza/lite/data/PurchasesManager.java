/*
 * Answers purchase questions by asking Billing. A null product id counts as not purchased, and
 * Billing is not asked in that case.
 */
package com.dalsaza.lite.data;

import com.dalsaza.lite.stubs.Billing;

/**
 * Purchases through the app store's billing service.
 */
public class PurchasesManager {
    /** Whether the store can take purchases on this device. */
    public static boolean isAvailable() {
        return Billing.isReady();
    }

    /** Whether the store reports the product as paid for. */
    public static boolean isPurchased(String productId) {
        return productId != null && Billing.isPaid(productId);
    }
}
