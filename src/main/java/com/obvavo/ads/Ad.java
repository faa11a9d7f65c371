package com.obvavo.ads;

import com.obvavo.ads.listen.AdListener;

/**
 * One ad of one placement. Each kind hands its calls to the platform adapter that
 * {@link com.obvavo.ads.core.AdLoaderFactory} makes for it.
 */
public interface Ad {

    String getPlacementId();

    AdType getAdType();

    boolean isReady();

    boolean isShow();

    /** Loads with the ad's own load configuration, as last set through buildLoadAdConf(). */
    void loadAd();

    void loadAd(LoadAdConf loadAdConf);

    void showAd();

    void closeAd();

    void destroyAd();

    /** The ad's own load configuration builder: what is set on it applies to the next loadAd(). */
    LoadAdConfBuilder<? extends AdListener> buildLoadAdConf();

    /** A built load configuration. */
    interface LoadAdConf {
    }

    interface LoadAdConfBuilder<L extends AdListener> extends LoadAdConf {

        LoadAdConfBuilder<L> setAdListener(L listener);

        LoadAdConf build();
    }
}
