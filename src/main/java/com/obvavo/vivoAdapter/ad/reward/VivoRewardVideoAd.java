/*
 * Adapts the unified platform ad of kind REWARD_VIDEO to RewardVideoAd, mapping each platform
 * video event onto the reward listener. The platform's show brings no callback. Video start,
 * completion, reward and close become onRewardVideoPlayStart, onRewardVideoPlayEnd, onReward and
 * onRewardVideoClose, and a failed show becomes onRewardVideoPlayFailed. Which of these arrive,
 * and in what order, is decided by the base and the platform.
 */
package com.obvavo.vivoAdapter.ad.reward;

import android.app.Activity;

import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Reward video over the activity: play start, play end and reward when played through, then close.
 */
public class VivoRewardVideoAd extends VivoUnifiedAdBase<RewardVideoAd, RewardVideoAdListener, LoadAdConfBuildImpl<RewardVideoAdListener>> {

    public VivoRewardVideoAd(Activity activity, MapWrapper initParams, RewardVideoAd ad) {
        super(activity, initParams, ad, new LoadAdConfBuildImpl<>(), VivoUnifiedAd.Kind.REWARD_VIDEO);
    }

    @Override
    protected void onPlatformShow(RewardVideoAdListener listener) {
    }

    @Override
    protected void onPlatformVideoStart(RewardVideoAdListener listener) {
        listener.onRewardVideoPlayStart(mObvavoAd);
    }

    @Override
    protected void onPlatformVideoCompletion(RewardVideoAdListener listener) {
        listener.onRewardVideoPlayEnd(mObvavoAd);
    }

    @Override
    protected void onPlatformReward(RewardVideoAdListener listener) {
        listener.onReward(mObvavoAd);
    }

    @Override
    protected void onPlatformShowFailed(RewardVideoAdListener listener, VivoAdError error) {
        // The listener gets an error built from the platform error's code and message by
        // VivoAdLoader.buildVivoAdError, not the platform's VivoAdError object.
        listener.onRewardVideoPlayFailed(mObvavoAd, VivoAdLoader.buildVivoAdError(error.getCode(), error.getMsg()));
    }

    @Override
    protected void onPlatformClose(RewardVideoAdListener listener) {
        listener.onRewardVideoClose(mObvavoAd);
    }
}
