package com.obvavo.ads.component;

import com.obvavo.ad.AdPlatformType;
import com.obvavo.ads.factory2.floatIcon.FloatIconGlobalAttach;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.AndroidApplication;

/**
 * The app's Application: reads the shipped ad config when the app starts, then attaches the float
 * icon ads to every activity.
 */
public class ObvavoAdApplication extends AndroidApplication {

    /** The platform whose adapters serve the ads. */
    public static AdPlatformType queryAdPlatform() {
        return AdPlatformType.VIVO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ObvavoAdConfSyncManager.getInstance().syncAdConf(this);
        FloatIconGlobalAttach.getInstance().register(this);
    }
}
