/*
 * Base class for payment adapters. Subclasses implement IPay and the lifecycle hooks. Each
 * IPayListener callback here is forwarded to the pay manager object as a UnitySendMessage with the
 * callback's own name. Callbacks that carry no data send an empty payload, so the Unity method
 * still receives a string argument.
 */
package com.yd.sdk.pay;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.yd.sdk.IUnityActivityLifecycleEvents;

public abstract class PayAbstractClass implements IPay,IPayListener,IUnityActivityLifecycleEvents
{
    /**
     * Hierarchy path of the Unity GameObject that receives every payment callback in this class.
     */
    private final static String GAMEOBJECT = "SDKManagers/PayManager";

    /**
     * Subclasses set this field; nothing in this class reads it.
     */
    protected Activity activity;

    // Failed to query historical purchases
    public void OnQueryPurchaseHistoryFailed(String msg)
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnQueryPurchaseHistoryFailed", msg);
    }

    // Successfully queried historical purchase
    public void OnQueryPurchaseHistorySucess(String msg)
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnQueryPurchaseHistorySucess", msg);
    }

    // IAP initialized successfully
    public void OnIAPSetUpSuccess()
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnIAPSetUpSuccess", "");
    }

    // IAP initialization failed
    public void OnIAPSetUpFailed(String msg)
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnIAPSetUpFailed", msg);
    }

    // IAP server disconnected
    public void OnIAPServerDisconnected()
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnIAPServerDisconnected", "");
    }

    // IAP successful purchase
    public void OnIAPPurchaseSuccess(String msg)
    {
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnIAPPurchaseSuccess", msg);
    }

    // IAP failed purchase
    public void OnIAPPurchaseFailed(String code, String msg)
    {
        // The payload joins code and message with a colon, so code "7" with message "owned"
        // becomes "7:owned".
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnIAPPurchaseFailed", code + ":"+ msg);
    }
}
