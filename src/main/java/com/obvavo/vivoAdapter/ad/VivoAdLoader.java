/*
 * Turns a generic ad into its vivo adapter and tells the SDK how many times one loaded vivo ad may
 * count as shown. makeAdApi tests the ad against seven ad types in order and wraps the first
 * match. If an ad implements more than one of those types, the earlier branch wins. The show-count
 * rule is offered both as the AdLoader method and as a static that needs no loader instance.
 */
package com.obvavo.vivoAdapter.ad;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.AdLoader;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.banner.VivoBannerAd;
import com.obvavo.vivoAdapter.ad.floatIcon.VivoFloatIconAd;
import com.obvavo.vivoAdapter.ad.inters.VivoInterstitialAd;
import com.obvavo.vivoAdapter.ad.nativead.VivoNativeTemplateAd;
import com.obvavo.vivoAdapter.ad.reward.VivoRewardVideoAd;
import com.obvavo.vivoAdapter.ad.selfRender.VivoSelfRenderAd;
import com.obvavo.vivoAdapter.ad.splash.VivoSplashAd;

/**
 * The vivo platform's loader: one adapter per ad kind.
 */
public class VivoAdLoader implements AdLoader {

    @Override
    @SuppressWarnings("unchecked")
    public <B extends Ad.LoadAdConfBuilder<?>> AdApi<B> makeAdApi(Activity activity, MapWrapper initParams, Ad ad) {
        // Held as a wildcard because each adapter fixes its own builder type. The unchecked cast
        // at the return is not checked at runtime, so a caller expecting a different builder type
        // gets a ClassCastException only where the builder is used.
        AdApi<?> adApi;
        if (ad instanceof RewardVideoAd) {
            adApi = new VivoRewardVideoAd(activity, initParams, (RewardVideoAd) ad);
        } else if (ad instanceof InterstitialAd) {
            adApi = new VivoInterstitialAd(activity, initParams, (InterstitialAd) ad);
        } else if (ad instanceof BannerAd) {
            adApi = new VivoBannerAd(activity, initParams, (BannerAd) ad);
        } else if (ad instanceof NativeAd) {
            adApi = new VivoNativeTemplateAd(activity, initParams, (NativeAd) ad);
        } else if (ad instanceof SplashAd) {
            adApi = new VivoSplashAd(activity, initParams, (SplashAd) ad);
        } else if (ad instanceof FloatIconAd) {
            adApi = new VivoFloatIconAd(activity, initParams, (FloatIconAd) ad);
        } else if (ad instanceof SelfRenderAd) {
            adApi = new VivoSelfRenderAd(activity, initParams, (SelfRenderAd) ad);
        } else {
            // A null ad also ends up here, because instanceof is false for null, and it then
            // throws NullPointerException at getClass.
            throw new IllegalArgumentException("no vivo adapter for " + ad.getClass().getName());
        }
        return (AdApi<B>) adApi;
    }

    @Override
    public int readAdMaximumEffectiveShowCount(AdType adType) {
        return readVivoAdMaximumEffectiveShowCount(adType);
    }

    /** Banners and native ads may be shown again a few times; other loaded ads once. */
    public static int readVivoAdMaximumEffectiveShowCount(AdType adType) {
        // Checked first because a switch on a null enum throws NullPointerException.
        if (adType == null) {
            return 1;
        }
        // For example, BANNER_AD, NATIVE_AD and NATIVE_TEMPLATE_AD each give 3, and any other
        // constant falls to default and gives 1.
        switch (adType) {
            case BANNER_AD:
            case NATIVE_AD:
            case NATIVE_TEMPLATE_AD:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * The vivo code and message pass into the SDK's AdError unchanged.
     */
    public static AdError buildVivoAdError(int code, String msg) {
        return new AdError(code, msg);
    }
}
