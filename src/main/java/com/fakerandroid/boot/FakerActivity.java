package com.fakerandroid.boot;

import android.os.Bundle;

import com.unity3d.player.MyUnityPlayerActivity;
import com.yd.raltavo.edm.musicgames.gunsounds.R;
import com.zenlafen.LyAdImp;
import com.zenlafen.LyAdManager;

/**
 * The game activity: hosts the Unity player and hands the ad calls of the game's scripts to
 * LyAdManager. The placement ids are the ad_ids resources that ship with the app.
 */
public class FakerActivity extends MyUnityPlayerActivity implements LyAdImp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player's content is set by now, so the ads can be laid over it.
        LyAdManager.getInstance().init(this);
    }

    /** Called by the game's scripts with an ad call's name and its arguments. */
    public void onJniCall(String func, String args) {
        LyAdManager.getInstance().onJniCall(func, args);
    }

    @Override
    public String obtainRewardAdId() {
        return getString(R.string.ad_id_reward);
    }

    @Override
    public String obtainIntersAdId() {
        return getString(R.string.ad_id_inters);
    }

    @Override
    public String obtainNormalIntersAdId() {
        return getString(R.string.ad_id_normal_inters);
    }

    @Override
    public String obtainSplashAdId() {
        return getString(R.string.ad_id_splash);
    }

    @Override
    public String obtainNativeAdId() {
        return getString(R.string.ad_id_native);
    }

    @Override
    public String obtainBannerAdId() {
        return getString(R.string.ad_id_banner);
    }
}
