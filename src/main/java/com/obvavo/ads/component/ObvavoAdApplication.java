package com.obvavo.ads.component;

import android.app.Activity;

import com.obvavo.ad.AdPlatformType;
import com.obvavo.ads.factory2.floatIcon.FloatIconGlobalAttach;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.AndroidApplication;
import com.obvavo.core.ObvavoActivityLifecycleCallback;

/**
 * The app's Application: reads the shipped ad config when the app starts, attaches the float icon
 * ads to every activity, and offers the hot-start splash ad each time the app comes back to the
 * foreground from the background.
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
        registerActivityLifecycleCallbacks(new HotStartCallback());
    }

    /** Counts the started activities: 0 means the app is in the background. */
    private static class HotStartCallback extends ObvavoActivityLifecycleCallback {

        private int mStartedCount;
        private boolean mWasInBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            if (mStartedCount++ == 0 && mWasInBackground) {
                mWasInBackground = false;
                if (!(activity instanceof HotStartSplashAdActivity) && !(activity instanceof SplashLauncherAdActivity)) {
                    HotStartSplashAdActivity.showHotStartAd(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A page recreated for a configuration change stops and starts again without leaving.
            if (--mStartedCount == 0 && !activity.isChangingConfigurations()) {
                mWasInBackground = true;
            }
        }
    }
}
