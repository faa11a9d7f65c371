/*
 * Adapts the unified platform ad of kind BANNER to BannerAd through the hooks of
 * VivoUnifiedAdBase. The BannerAd given to the constructor is itself a ViewGroup, and it serves as
 * the show container. When the platform reports ready, the ad is shown at once and only then does
 * the listener hear onAdLoaded. A platform show brings no callback, and a close becomes onAdClose.
 */
package com.obvavo.vivoAdapter.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;

/**
 * Banner: a loaded banner shows itself inside the banner view and stays ready until closed.
 */
public class VivoBannerAd extends VivoUnifiedAdBase<BannerAd, BannerAdListener, LoadAdConfBuildImpl<BannerAdListener>> {

    public VivoBannerAd(Activity activity, MapWrapper initParams, BannerAd ad) {
        super(activity, initParams, ad, new LoadAdConfBuildImpl<>(), VivoUnifiedAd.Kind.BANNER);
    }

    @Override
    protected ViewGroup findShowContainer() {
        // The platform ad is drawn into the wrapper's own view rather than into a container the
        // base would pick.
        return mObvavoAd;
    }

    @Override
    protected void onPlatformReady(BannerAdListener listener) {
        // Because the banner is shown before onAdLoaded, the listener's load callback already
        // finds it drawn into its view.
        showAd();
        listener.onAdLoaded(mObvavoAd);
    }

    @Override
    protected void onPlatformShow(BannerAdListener listener) {
    }

    @Override
    protected void onPlatformClose(BannerAdListener listener) {
        listener.onAdClose(mObvavoAd);
    }
}
