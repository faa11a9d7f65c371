package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.core.tool.MapWrapper;

/**
 * An ad kind that hands every call to the adapter its platform's loader makes for it. The
 * parameters: ad_placement_id, adType and what the kind reads besides.
 */
public abstract class BaseAd<B extends Ad.LoadAdConfBuilder<?>> implements AdApiDelegate<B> {

    protected final AdApi<B> mAdApi;

    protected BaseAd(Activity activity, MapWrapper initParams) {
        mAdApi = AdLoaderFactory.makeLoader(activity).makeAdApi(activity, initParams, this);
    }

    @Override
    public AdApi<B> getAdApi() {
        return mAdApi;
    }
}
