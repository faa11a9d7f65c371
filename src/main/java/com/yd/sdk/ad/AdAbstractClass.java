/*
 * Base class for ad network adapters. Subclasses supply the IAd operations and lifecycle hooks.
 * This class turns each IAdListener callback into a UnitySendMessage to one ad manager object,
 * with the method named after the callback. Subclasses set the activity field, as AdImp does in
 * onCreate.
 */
package com.yd.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yd.sdk.IUnityActivityLifecycleEvents;

public abstract class AdAbstractClass implements IAd,IAdListener,IUnityActivityLifecycleEvents
{
    /**
     * Hierarchy path of the Unity GameObject that every callback in this class messages.
     */
    private final static String GAMEOBJECT = "SDKManagers/AdManager";

    protected Activity activity;



    @Override
    public void OnAdClosed(AdType type,String info)
    {
        Log.d("zzh","OnAdClosed");
        // The payload is "<type>:<info>", so Reward with "done" is sent as "Reward:done".
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnAdClosed",type.toString()+":"+info);
    }

    @Override
    public void OnAdFailedToLoad(AdType type, String info)
    {
        Log.d("zzh","OnAdFailedToLoad");
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnAdFailedToLoad",type.toString()+":"+info);
    }

    @Override
    public void OnAdOpened(AdType type)
    {
        Log.d("zzh","OnAdOpened");
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnAdOpened", type.toString());
    }

    @Override
    public void OnAdSucessToLoad(AdType type)
    {
        Log.d("zzh","OnAdSucessToLoad");
        UnityPlayer.UnitySendMessage(GAMEOBJECT, "OnAdSucessToLoad", type.toString());
    }
}
