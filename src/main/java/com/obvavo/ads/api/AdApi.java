package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;

/**
 * What a platform adapter does for one ad; the ad kinds hand their calls to it.
 */
public interface AdApi<B extends Ad.LoadAdConfBuilder<?>> {

    String getPlacementId();

    AdType getAdType();

    boolean isReady();

    boolean isShow();

    void loadAd();

    B buildLoadAdConf();

    void showAd();

    void closeAd();

    void destroyAd();
}
