package com.obvavo.ads.factory2.nativead;

import com.obvavo.ads.factory2.AdFactory;

/**
 * 原生 类型的 广告工厂 回调（不包含 广告平台的加载回调）
 */
public interface NativeAdFactoryListener extends AdFactory.AdFactoryPublicListener {

    /**
     * 原生广告关闭
     */
    void onNativeClosed();
}
