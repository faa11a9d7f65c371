/*
 * Adds a native ad's layout params and call-to-action side to the shared listener holder; each
 * setter returns this, so calls can be chained.
 */
package com.obvavo.ads.impl;

import android.widget.FrameLayout;

import com.obvavo.ads.NativeAd;
import com.obvavo.ads.listen.NativeAdListener;

public class NativeAdConfBuildImpl extends LoadAdConfBuildImpl<NativeAdListener> implements NativeAd.NativeAdConfigBuilder {

    /**
     * Null until setLayoutParams is called.
     */
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * Defaults to 0, which per NativeAdConfigBuilder puts the call-to-action below the ad.
     */
    private int mCtaDirection;

    @Override
    public NativeAd.NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        mLayoutParams = layoutParams;
        return this;
    }

    @Override
    public NativeAd.NativeAdConfigBuilder setCtaDirection(int ctaDirection) {
        mCtaDirection = ctaDirection;
        return this;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public int getCtaDirection() {
        return mCtaDirection;
    }
}
