package com.obvavo.ads;

import com.obvavo.ads.api.AdApi;

/**
 * An ad kind that hands every call to the adapter its platform's loader made for it.
 */
interface AdApiDelegate<B extends Ad.LoadAdConfBuilder<?>> extends Ad {

    AdApi<B> getAdApi();

    @Override
    default String getPlacementId() {
        return getAdApi().getPlacementId();
    }

    @Override
    default AdType getAdType() {
        return getAdApi().getAdType();
    }

    @Override
    default boolean isReady() {
        return getAdApi().isReady();
    }

    @Override
    default boolean isShow() {
        return getAdApi().isShow();
    }

    @Override
    default void loadAd() {
        getAdApi().loadAd();
    }

    /** The configuration is this ad's own builder (buildLoadAdConf().build() returns it). */
    @Override
    default void loadAd(LoadAdConf loadAdConf) {
        getAdApi().loadAd();
    }

    @Override
    default void showAd() {
        getAdApi().showAd();
    }

    @Override
    default void closeAd() {
        getAdApi().closeAd();
    }

    @Override
    default void destroyAd() {
        getAdApi().destroyAd();
    }

    @Override
    default B buildLoadAdConf() {
        return getAdApi().buildLoadAdConf();
    }
}
