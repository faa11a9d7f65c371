/*
 * Static accessors that return three control objects stored as static fields on BuildConfig, two
 * of type RandomControlAdAction and one AdOtherControl, handing back the field references
 * directly.
 */
package com.obvavo.ads.core;

import com.obvavo.ad.control.AdOtherControl;
import com.obvavo.ad.control.RandomControlAdAction;
import com.obvavo.ads.BuildConfig;

public class AdGlobalConfController {

    public static RandomControlAdAction getNativeIntersCloseBtnControl() {
        return BuildConfig.mNativeIntersCloseBtnControl;
    }

    public static RandomControlAdAction getNativeBannerBlankAreaClickConsumeControl() {
        return BuildConfig.mNativeBannerBlankAreaClickConsumeControl;
    }

    public static AdOtherControl getAdOtherControl() {
        return BuildConfig.mAdOtherControl;
    }
}
