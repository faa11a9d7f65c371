/*
 * Picks the adapter loader for the app's platform, and prints one log line for each step of an
 * ad's life.
 */
package com.obvavo.ads.core;

import android.content.Context;

import com.obvavo.ads.api.AdApi;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;

public class AdLoaderFactory {

    /** The loader of the platform the app runs on. */
    public static AdLoader makeLoader(Context context) {
        // A new loader is made on each call, and the context argument is not read; a platform with
        // no case of its own falls to the default branch.
        switch (ObvavoAdApplication.queryAdPlatform()) {
            case VIVO:
            default:
                return new VivoAdLoader();
        }
    }

    /**
     * Logs the step, the ad kind and the placement, plus the platform ad's simple class name, or
     * null when the holder is empty.
     */
    public static void printAdProcess(AdProcess adProcess, AdApi<?> adApi, ObjEmptySafety<?> platformAdSafety) {
        LogTool.d("AdProcess", adProcess + " , adType = " + adApi.getAdType() + " , placementId = " + adApi.getPlacementId()
                + " , platformAd = " + platformAdSafety.map(platformAd -> platformAd.getClass().getSimpleName()).orElse(null));
    }
}
