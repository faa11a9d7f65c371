/*
 * Stand-in for the outside billing service behind the pay implementation (not rebuilt here).
 * A purchase answers unpaid: nothing in this class makes a purchase paid. Only a test's own
 * call to recordPaidPurchaseForTest records a paid purchase, which purchase and queryPurchases
 * then report.
 */
package com.standin.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class BillingService {
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 2;

    public interface PurchaseCallback {
        void onResult(boolean paid, String code, String message);
    }

    private static int connectionState = DISCONNECTED;
    private static final List<String> paidSkus = new ArrayList<>();

    private BillingService() {
    }

    /** Connects; fails (false) without a context. */
    public static synchronized boolean setUp(Context context) {
        connectionState = context == null ? DISCONNECTED : CONNECTED;
        return connectionState == CONNECTED;
    }

    public static synchronized int getConnectionState() {
        return connectionState;
    }

    public static synchronized void purchase(String sku, PurchaseCallback callback) {
        if (paidSkus.contains(sku)) {
            callback.onResult(true, "OK", sku);
        } else {
            callback.onResult(false, "USER_NOT_PAID", "payment not completed");
        }
    }

    public static synchronized List<String> queryPurchases() {
        return new ArrayList<>(paidSkus);
    }

    public static synchronized void recordPaidPurchaseForTest(String sku) {
        paidSkus.add(sku);
    }

    public static synchronized void resetForTest() {
        paidSkus.clear();
        connectionState = DISCONNECTED;
    }
}
