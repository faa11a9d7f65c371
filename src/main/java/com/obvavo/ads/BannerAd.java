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
public class BannerAd extends FrameLayout implements AdApiDelegate<Ad.LoadAdConfBuilder<BannerAdListener>> {

    private final AdApi<Ad.LoadAdConfBuilder<BannerAdListener>> mAdApi;

    public BannerAd(Activity activity, MapWrapper initParams) {
        super(activity);
        mAdApi = AdLoaderFactory.makeLoader(activity).makeAdApi(activity, initParams, this);
    }

    @Override
    public AdApi<Ad.LoadAdConfBuilder<BannerAdListener>> getAdApi() {
        return mAdApi;
    }
}
