/*
 * Concrete ad adapter. Its onCreate only stores the activity for the base class. Every other
 * lifecycle hook and IAd operation has an empty body, except IsAdAvailable, which returns true for
 * any type. The ad unit ids and loading flags keep their initial values because nothing writes
 * them.
 */
package com.yd.sdk.adimp;

import android.app.Activity;
import android.os.Bundle;

import com.yd.sdk.ad.AdAbstractClass;

public class AdImp extends AdAbstractClass
{

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // This sets the protected field inherited from AdAbstractClass; the field stays null until
        // the host calls onCreate.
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

    /**
     * Ad unit ids start empty, and SetAdIds leaves them unchanged.
     */
    private String AD_UNIT_ID_banner = "";
    private String AD_UNIT_ID_inter = "";
    private String AD_UNIT_ID_reward = "";




    private boolean _isLoadingInterstitial = false;
    private boolean _isLoadingRewarded = false;
    private boolean _isShowBanner = false;



	public void SetTestDeviceIds(String deviceIds)
	{

    }
	
	public void SetAdIds( String bannerId, String aoId, String rewardId)
	{

    }
	
	public void ShowBanner(BannerPos bp)
	{

    }

	private void InitBanner(){

    }
	
	public void LoadedAd(AdType adType)
	{

    }
	
	public void ShowInterstitial()
	{

    }

	private void InitInteristial()
	{

    }
	
	public void ShowReward()
	{

    }

	private void InitReward()
	{

    }
	
	public boolean IsAdAvailable(AdType adType)
	{
	    return true;
    }
	 
	public void HideAd(AdType adType)
	{
	
	}
}
