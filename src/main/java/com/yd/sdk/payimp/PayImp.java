/*
 * Pay plug-in that drives BillingService and reports each outcome through the callbacks inherited
 * from PayAbstractClass. onCreate has to run first, because it stores the activity that
 * Initialized hands to BillingService.setUp. Purchases are answered through a callback passed to
 * BillingService.purchase. History queries are answered inside the call from
 * BillingService.queryPurchases.
 */
package com.yd.sdk.payimp;

import android.app.Activity;
import android.os.Bundle;

import com.standin.billing.BillingService;
import com.yd.sdk.pay.PayAbstractClass;

import java.util.List;

/** Pay plug-in: drives the billing service and reports each answer to the game's PayManager. */
public class PayImp extends PayAbstractClass
{
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public int GetConnectionState() {
        return BillingService.getConnectionState();
    }

    @Override
    public void Initialized(String ConsumeSku, String NonConsumeSku, String SubsSku) {
        // The three SKU arguments are not used; only the set-up result decides between success and
        // failure.
        if (BillingService.setUp(activity)) {
            OnIAPSetUpSuccess();
        } else {
            OnIAPSetUpFailed("billing set-up failed");
        }
    }

    @Override
    public void PurchaseProduct(String productInfo) {
        // On success the listener gets back the productInfo that was passed in, not anything taken
        // from the billing answer.
        BillingService.purchase(productInfo, (paid, code, message) -> {
            if (paid) {
                OnIAPPurchaseSuccess(productInfo);
            } else {
                OnIAPPurchaseFailed(code, message);
            }
        });
    }

    @Override
    public void QueryPurchaseHistory() {
        // Without a connection the failure is reported and queryPurchases is never called.
        if (GetConnectionState() != BillingService.CONNECTED) {
            OnQueryPurchaseHistoryFailed("billing not connected");
            return;
        }
        List<String> skus = BillingService.queryPurchases();
        // The SKUs are joined by commas, so a list of a and b becomes "a,b". An empty list still
        // reports success, with an empty string.
        OnQueryPurchaseHistorySucess(String.join(",", skus));
    }
}
