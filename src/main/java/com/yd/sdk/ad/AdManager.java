/*
 * Unity-facing ad entry point. Most calls only log, and IsAdAvailable answers true for any type.
 * Results go back to Unity's ad manager object by UnitySendMessage. ShowReward delegates to
 * LyAdManager. The constructor ignores its argument.
 */
package com.yd.sdk.ad;

import android.util.Log;

import com.zenlafen.LyAdManager;
import com.unity3d.player.UnityPlayer;

public class AdManager
{

    public AdManager(AdAbstractClass aac){
    }

    public void LoadedAd(IAd.AdType adType){
        Log.d("hook", "LoadedAd "+adType);
        // The payload is the Reward type name, independent of adType.
        UnityPlayer.UnitySendMessage("SDKManagers/AdManager", "OnAdSucessToLoad", IAd.AdType.Reward.toString());
    }

    public boolean IsAdAvailable(IAd.AdType adType){
        return true;
    }

    public void SetAdIds(String bannerId, String aoId, String rewardId){
        Log.d("hook", "SetAdIds");
    }

    public void SetTestDeviceIds(String admob){
        Log.d("hook", "SetTestDeviceIds");
    }

    public void ShowBanner(IAd.BannerPos bannerPos){
        Log.d("hook", "ShowBanner");
    }

    public void ShowInterstitial(){
        Log.d("hook", "ShowInterstitial");
    }

    public void OnAdClosed(IAd.AdType adType, String msg){
        Log.d("zzh","OnAdClosed");
        UnityPlayer.UnitySendMessage("SDKManagers/AdManager", "OnAdClosed",adType.toString()+":"+msg);
    }

    public void HideAd(IAd.AdType adType){

    }

    public void GetReward(){
        Log.d("hook", "GetReward");
        // Goes through OnAdClosed, so Unity receives "Reward:1,Reward".
        OnAdClosed(IAd.AdType.Reward,"1,"+IAd.AdType.Reward.toString());
    }

    // Show reward-based ad
    public void ShowReward(){
        Log.d("hook", "ShowReward");
        // Sends the "showRewardedVideo" command with an empty argument to LyAdManager's singleton.
        LyAdManager.getInstance().onJniCall("showRewardedVideo", "");
    }

}
