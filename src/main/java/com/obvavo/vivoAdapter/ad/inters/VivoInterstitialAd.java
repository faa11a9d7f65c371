/*
 * Adapts the unified platform ad of kind INTERSTITIAL to InterstitialAd through the hooks of
 * VivoUnifiedAdBase, keeping the base's container, layout and load handling. The platform's show
 * reaches the listener as onDisplayed and its close as onDismissed, each carrying the wrapper ad
 * rather than the platform object.
 */
package com.obvavo.vivoAdapter.ad.inters;

import android.app.Activity;

import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;

/**
 * Interstitial (image or video) over the activity: displayed, then dismissed on close.
 */
public class VivoInterstitialAd extends VivoUnifiedAdBase<InterstitialAd, InterstitialAdListener, LoadAdConfBuildImpl<InterstitialAdListener>> {

    public VivoInterstitialAd(Activity activity, MapWrapper initParams, InterstitialAd ad) {
        super(activity, initParams, ad, new LoadAdConfBuildImpl<>(), VivoUnifiedAd.Kind.INTERSTITIAL);
    }

    @Override
    protected void onPlatformShow(InterstitialAdListener listener) {
        listener.onDisplayed(mObvavoAd);
    }

    @Override
    protected void onPlatformClose(InterstitialAdListener listener) {
        listener.onDismissed(mObvavoAd);
    }
}
