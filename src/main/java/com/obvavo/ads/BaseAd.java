package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.core.tool.MapWrapper;

/**
 * An ad kind that hands every call to the adapter its platform's loader makes for it. The
 * parameters: ad_placement_id, adType and what the kind reads besides.
 */
public abstract class BaseAd<B extends Ad.LoadAdConfBuilder<?>> implements Ad {

    protected final AdApi<B> mAdApi;

    protected BaseAd(Activity activity, MapWrapper initParams) {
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

    /** The configuration is this ad's own builder (buildLoadAdConf().build() returns it). */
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
    public B buildLoadAdConf() {
        return mAdApi.buildLoadAdConf();
    }
}
