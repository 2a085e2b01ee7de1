/*
 * The paid set is static: one set for all callers.
 */
package com.dalsaza.lite.stubs;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service (not rebuilt): it is reachable and answers every product unpaid; only
 * a test's own call to {@link #setPaid} changes that.
 */
public final class Billing {
    private static final Set<String> paid = new HashSet<>();

    public static boolean isReady() {
        return true;
    }

    public static boolean isPaid(String productId) {
        return paid.contains(productId);
    }

    public static void setPaid(String productId, boolean value) {
        if (value) paid.add(productId); else paid.remove(productId);
    }
}
