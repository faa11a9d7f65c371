package com.obvavo.ads.component;

import android.app.Application;

import com.obvavo.ad.AdPlatformType;

public class ObvavoAdApplication extends Application {

    /** The platform whose adapters serve the ads. */
    public static AdPlatformType queryAdPlatform() {
        return AdPlatformType.VIVO;
    }
}
