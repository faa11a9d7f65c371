package com.obvavo.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.core.tool.MapWrapper;

/**
 * A native ad shown on the activity in the place its layout params give.
 */
public class NativeAd extends BaseAd<NativeAd.NativeAdConfigBuilder> {

    public NativeAd(Activity activity, MapWrapper initParams) {
        super(activity, initParams);
    }

    public interface NativeAdConfigBuilder extends Ad.LoadAdConfBuilder<NativeAdListener> {

        NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams);

        /** Where the call-to-action sits: 0 below the ad, otherwise at its end. */
        NativeAdConfigBuilder setCtaDirection(int ctaDirection);
    }
}
