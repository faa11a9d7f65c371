package com.obvavo.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.core.tool.MapWrapper;

/**
 * A banner is a view: the caller places it, and a loaded banner shows inside it.
 */
public class BannerAd extends FrameLayout implements Ad {

    private final AdApi<Ad.LoadAdConfBuilder<BannerAdListener>> mAdApi;

    public BannerAd(Activity activity, MapWrapper initParams) {
        super(activity);
        mAdApi = AdLoaderFactory.makeLoader(activity).makeAdApi(activity, initParams, this);
    }

    @Override
    public String getPlacementId() {
        return mAdApi.getPlacementId();
    }

    @Override
    public AdType getAdType() {
        return mAdApi.getAdType();
    }

    @Override
    public boolean isReady() {
        return mAdApi.isReady();
    }

    @Override
    public boolean isShow() {
        return mAdApi.isShow();
    }

    @Override
    public void loadAd() {
        mAdApi.loadAd();
    }

    @Override
    public void loadAd(LoadAdConf loadAdConf) {
        mAdApi.loadAd();
    }

    @Override
    public void showAd() {
        mAdApi.showAd();
    }

    @Override
    public void closeAd() {
        mAdApi.closeAd();
    }

    @Override
    public void destroyAd() {
        mAdApi.destroyAd();
    }

    @Override
    public Ad.LoadAdConfBuilder<BannerAdListener> buildLoadAdConf() {
        return mAdApi.buildLoadAdConf();
    }
}
