/*
 * An interstitial ad: every call goes to the adapter that its platform's loader builds during
 * construction.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.MapWrapper;

public class InterstitialAd extends BaseAd<Ad.LoadAdConfBuilder<InterstitialAdListener>> {

    public InterstitialAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }
}
