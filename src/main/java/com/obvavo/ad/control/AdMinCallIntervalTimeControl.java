/*
 * Carries one long value for each of the five ad formats (banner, interstitial, native, rewarded
 * video and splash); the constructor sets them once and callers read the public fields directly.
 */
package com.obvavo.ad.control;

public class AdMinCallIntervalTimeControl {
    /** 调用横幅广告api参数 */
    public long showBannerAd;
    /** 调用插屏广告api参数 */
    public long showIntersAd;
    /** 调用原生广告api参数 */
    public long showNativeAd;
    /** 调用激励广告api参数 */
    public long showRewardVideoAd;
    /** 调用开屏广告api参数 */
    public long showSplashAd;

    /**
     * Copies each argument as given, so zero or negative values are stored without any check.
     */
    public AdMinCallIntervalTimeControl(long showBannerAd, long showIntersAd, long showNativeAd, long showRewardVideoAd, long showSplashAd) {
        this.showBannerAd = showBannerAd;
        this.showIntersAd = showIntersAd;
        this.showNativeAd = showNativeAd;
        this.showRewardVideoAd = showRewardVideoAd;
        this.showSplashAd = showSplashAd;
    }
}
