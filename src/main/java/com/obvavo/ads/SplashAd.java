/*
 * A splash ad taking SplashAdListener: every call goes to the adapter its platform's loader
 * builds.
 */
package com.obvavo.ads;

import android.app.Activity;

import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.MapWrapper;

public class SplashAd extends BaseAd<Ad.LoadAdConfBuilder<SplashAdListener>> {

    public SplashAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }
}
