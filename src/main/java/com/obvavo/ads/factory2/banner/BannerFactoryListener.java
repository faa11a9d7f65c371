package com.obvavo.ads.factory2.banner;

import com.obvavo.ads.Ad;
import com.obvavo.ads.factory2.AdFactory;

/**
 * banner 类型的 广告工厂 回调（不包含 广告平台的加载回调）
 */
public interface BannerFactoryListener extends AdFactory.AdFactoryPublicListener {

    /**
     * banner广告点击
     */
    void clicked(Ad ad);

    /**
     * Called each time this Activity's banner container is cleared.
     */
    void closed();
}
