/*
 * Declares getters that supply the placement id for each ad format.
 */
package com.zenlafen;

public interface LyAdImp {
    String obtainRewardAdId();
    String obtainIntersAdId();
    String obtainNormalIntersAdId();

    String obtainSplashAdId();

    String obtainNativeAdId();

    String obtainBannerAdId();
}
