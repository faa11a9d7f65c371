package com.obvavo.ads.core;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.api.AdApi;
import com.obvavo.core.tool.MapWrapper;

/**
 * A platform's adapters: makes the adapter for each ad kind.
 */
public interface AdLoader {

    <B extends Ad.LoadAdConfBuilder<?>> AdApi<B> makeAdApi(Activity activity, MapWrapper initParams, Ad ad);

    /** How many times one loaded ad of that kind may be shown before it is spent. */
    int readAdMaximumEffectiveShowCount(AdType adType);
}
