/*
 * Operations an ad network adapter exposes: set unit and test ids, show or hide banner,
 * interstitial and reward ads, and query load state.
 */
package com.yd.sdk.ad;

public interface IAd
{
	public enum AdType{
		Banner,
		Interstitial,
		Reward
	}
	
	public enum BannerPos{
		Top,
		Bottom
	}

    public void SetAdIds( String bannerId, String aoId, String rewardId);
  
    public void SetTestDeviceIds(String deviceIds);

    public void ShowBanner(BannerPos bp);

    public void ShowInterstitial();

    public void ShowReward();

    public void HideAd(AdType adType);

    public void LoadedAd(AdType adType);

    public boolean IsAdAvailable(AdType adType);
}
