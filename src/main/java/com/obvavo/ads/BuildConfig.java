package com.obvavo.ads;

import com.obvavo.ad.control.AdMinCallIntervalTimeControl;
import com.obvavo.ad.control.AdOtherControl;
import com.obvavo.ad.control.RandomControlAdAction;

/**
 * The SDK's global ad controls, fixed at build time.
 */
public final class BuildConfig {
    /** Chance (percent) and delay of the native interstitial's close button control. */
    public static final RandomControlAdAction mNativeIntersCloseBtnControl = new RandomControlAdAction(30, 1000);
    /** Chance (percent) and delay of the native banner's blank-area click control. */
    public static final RandomControlAdAction mNativeBannerBlankAreaClickConsumeControl = new RandomControlAdAction(20, 0);
    /** Banner auto-refresh interval scope, min and max in ms. */
    public static final AdOtherControl mAdOtherControl = new AdOtherControl(45 * 1000, 60 * 1000);
    /** Minimum time between two show calls, per ad kind, in ms: banner, inters, native, reward, splash. */
    public static final AdMinCallIntervalTimeControl mAdMinCallIntervalTimeControl = new AdMinCallIntervalTimeControl(15 * 1000, 30 * 1000, 15 * 1000, 5 * 1000, 30 * 1000);
}
