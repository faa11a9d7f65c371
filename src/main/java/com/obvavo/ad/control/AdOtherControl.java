/*
 * Holds the lower and upper bounds of the banner auto-refresh interval, with defaults of 45000 and
 * 60000.
 */
package com.obvavo.ad.control;

public class AdOtherControl {
    /** 横幅广告自动刷新时间区间，最小刷新时间 */
    public long bannerAutoRefreshIntervalTimeMinScope = 45 * 1000;
    /** 横幅广告自动刷新时间区间，最大刷新时间 */
    public long bannerAutoRefreshIntervalTimeMaxScope = 60 * 1000;

    public AdOtherControl(long bannerAutoRefreshIntervalTimeMinScope, long bannerAutoRefreshIntervalTimeMaxScope) {
        // The pair is accepted only when the minimum is strictly below the maximum; for example,
        // (60000, 45000) or two equal values leave both defaults in place.
        if (bannerAutoRefreshIntervalTimeMinScope < bannerAutoRefreshIntervalTimeMaxScope) {
            this.bannerAutoRefreshIntervalTimeMinScope = bannerAutoRefreshIntervalTimeMinScope;
            this.bannerAutoRefreshIntervalTimeMaxScope = bannerAutoRefreshIntervalTimeMaxScope;
        }
    }
}
