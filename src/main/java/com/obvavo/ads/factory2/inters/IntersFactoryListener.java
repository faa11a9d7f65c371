package com.obvavo.ads.factory2.inters;

import com.obvavo.ads.factory2.AdFactory;

/**
 * 插屏 类型的 广告工厂 回调（不包含 广告平台的加载回调）
 */
public interface IntersFactoryListener extends AdFactory.AdFactoryPublicListener {

    /**
     * 插屏广告关闭
     */
    void onIntersClosed();

    /**
     * 插屏广告加载或展示失败
     */
    void onIntersFailed();
}
