package com.obvavo.ads.factory2.reward;

import com.obvavo.ads.factory2.AdFactory;

/**
 * 激励视频 类型的 广告工厂 回调（不包含 广告平台的加载回调）
 */
public interface RewardFactoryListener extends AdFactory.AdFactoryPublicListener {

    /**
     * 激励视频的奖励结果
     * @param result true 获得奖励 ； false 未获得奖励
     */
    void rewardResult(boolean result);
}
