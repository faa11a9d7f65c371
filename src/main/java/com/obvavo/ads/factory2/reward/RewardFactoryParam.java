package com.obvavo.ads.factory2.reward;

import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.RewardVideoAdListener;

/**
 * Per-Activity reward state: the shared load listener, whether the current play earned its reward,
 * and whether the next loaded ad is shown right away.
 */
public class RewardFactoryParam implements BaseAdFactory.AttachParam {

    /** 当前页面所有激励视频共同携带的 广告监听器 */
    protected final RewardVideoAdListener mRewardAdListener;
    /** 本次播放是否已获得奖励 */
    protected volatile boolean earnRewardResult;
    /** 加载完成后是否自动展示 */
    protected volatile boolean autoShow;

    public RewardFactoryParam(RewardVideoAdListener mRewardAdListener) {
        this.mRewardAdListener = mRewardAdListener;
    }
}
