/*
 * Unity-facing payment entry point over a single PayAbstractClass. GetConnectionState calls the
 * adapter directly on the caller's thread. Initialized, PurchaseProduct and QueryPurchaseHistory
 * post to a handler, so the adapter runs on the thread that built the manager. A posted call logs
 * an error instead of calling through when the adapter is null.
 */
package com.yd.sdk.pay;

import android.os.Handler;
import android.util.Log;

public class PayManager
{

    private Handler _handler;

    private PayAbstractClass _pay;

    public PayManager(PayAbstractClass pac){
        _pay = pac;
        // The no-arg Handler uses the constructing thread's Looper, and creating it on a thread
        // without one throws.
        _handler = new Handler();
    }


    public int GetConnectionState(){
        // This runs synchronously with no null check, so a null adapter throws
        // NullPointerException here.
        return _pay.GetConnectionState();
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them.
     */
    public void Initialized(final String ConsumeSku,final String NonConsumeSku, final String SubsSku)
    {
        _handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (_pay != null)
                {
                    _pay.Initialized(ConsumeSku, NonConsumeSku, SubsSku);
                }else{
                    Log.e("SDK_MAIN", "_pay为null");
                }
            }
        });
    }

    public void PurchaseProduct(final String productInfo)
    {

        _handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (_pay != null)
                {
                    _pay.PurchaseProduct(productInfo);
                }else{
                    Log.e("SDK_MAIN", "_pay为null");
                }
            }
        });
    }

    public void QueryPurchaseHistory(){
        _handler.post(new Runnable()
        {

            @Override
            public void run()
            {
                if (_pay != null)
                {
                    _pay.QueryPurchaseHistory();
                }else{
                    Log.e("SDK_MAIN", "_pay为null");
                }
            }
        });
    }
}
