package com.obvavo.ads.component;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.user.UserCenterManager;
import com.vivo.mobilead.unified.VivoUnifiedAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Shared set-up of the launch and hot-start tests. */
final class LaunchTestSupport {
    private LaunchTestSupport() {
    }

    static void resetState() {
        HotStartSplashAdActivity.sHotStartAdChannelGameDTO.set(null);
        HotStartSplashAdActivity.getShowSplashFilter().consumption();
        // No show call within the interval (Robolectric's clock starts near 0).
        ObvavoAdConfSyncManager.lastCallShowSplashAdTime =
                System.currentTimeMillis() - ObvavoAdConfSyncManager.getInstance().readCallShowSplashIntervalTime();
        UserCenterManager.refuseNextLogins(0);
        VivoUnifiedAd.SPLASH_TIME_MS = 3000;
    }

    /** Replaces the shipped ad config with these entries. */
    static void useAdConf(AdChannelGameDTO... ads) throws Exception {
        Field field = ObvavoAdConfSyncManager.class.getDeclaredField("mAdConfList");
        field.setAccessible(true);
        field.set(ObvavoAdConfSyncManager.getInstance(), Arrays.asList(ads));
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class name of the next activity the activity started, or null. */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
