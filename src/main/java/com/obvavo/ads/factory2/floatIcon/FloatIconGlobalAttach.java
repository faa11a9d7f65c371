/*
 * Attaches floating icon ads to every Activity in the main process by listening to Activity
 * lifecycle callbacks. When an Activity is created, each cached remote ad config of type FLOAT_AD
 * or NATIVE_FLOAT_AD becomes a FloatIconAd added to the factory for that Activity. Starting the
 * Activity closes and then shows its ads, stopping it closes them, and destroying it destroys
 * them. register registers the static singleton, so it should be called on the instance from
 * getInstance.
 */
package com.obvavo.ads.factory2.floatIcon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obvavo.ads.AdStyle;
import com.obvavo.ads.AdType;
import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.ObvavoActivityLifecycleCallback;
import com.obvavo.core.tool.AppTool;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;

/**
 * 浮窗广告的全局挂载
 */
public class FloatIconGlobalAttach extends ObvavoActivityLifecycleCallback {

    private static FloatIconGlobalAttach sFloatIconGlobalAttach;

    public static FloatIconGlobalAttach getInstance() {
        // Double-checked creation: the first getInstance call creates the single instance, and
        // later calls skip the lock.
        if (sFloatIconGlobalAttach == null) {
            synchronized (FloatIconGlobalAttach.class) {
                if (sFloatIconGlobalAttach == null) {
                    sFloatIconGlobalAttach = new FloatIconGlobalAttach();
                }
            }
        }
        return sFloatIconGlobalAttach;
    }

    private FloatIconGlobalAttach() {
    }

    /**
     * 在Application对象中调用该方法 , 用于挂载到application从而捕获其属下Activity的生命周期
     * 不在多进程中
     */
    public void register(Application application) {
        // Other processes are skipped, so no callbacks run and no float ads are created there.
        if (AppTool.isMainProcess(application)) {
            application.registerActivityLifecycleCallbacks(sFloatIconGlobalAttach);
        }
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        ObjEmptySafety.ofNullable(ObvavoAdConfSyncManager.getInstance().readCacheAdConfList()).
                ifPresent(remoteAdConfList -> {
                    Enhance.forEach(remoteAdConfList, remoteAdConf -> {
                        // A type that positionByType cannot map yields the null default, and the
                        // whole config is skipped.
                        final AdType remoteAdConfAdType = AdType.positionByType(remoteAdConf.getAdType(), null);
                        if (remoteAdConfAdType != null) {
                            // An unknown style falls back to MULTI_STYLE rather than dropping the
                            // config.
                            final AdStyle adStyle = AdStyle.positionById(remoteAdConf.getAdStyle(), AdStyle.MULTI_STYLE);

                            final MapWrapper param = MapWrapper.create().put("ad_placement_id", remoteAdConf.getId());
                            param.put("adType" , remoteAdConfAdType);
                            param.put("adStyle", adStyle);

                            switch (remoteAdConfAdType) {
                                case FLOAT_AD:
                                case NATIVE_FLOAT_AD: {
                                    FloatIconAd floatIconAd = new FloatIconAd(activity, param);
                                    // For Activity classes listed through
                                    // unRegisterTargetActivityForClass, add refuses with a
                                    // warning, so the ad is built but never attached.
                                    ObvavoAdFactoryManager.findFloatIconAdFactory().add(activity, floatIconAd, remoteAdConf.getWeight());
                                    LogTool.d("FloatIconGlobalAttach", "init float icon ad , placementId = " + remoteAdConf.getId() + "\t" + "targetActivity = " + activity);
                                } break;
                                // All other ad types are left to other code and ignored here.
                                default:break;
                            }
                        }
                    });
                });

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        LogTool.d("FloatIconGlobalAttach", "receive onActivityStarted , Close first and then open float icon ad , targetActivity = " + activity);
        // Each start first closes whatever is showing, so showAd puts up a fresh ready ad, or
        // requests a load and shows the first one to arrive.
        ObvavoAdFactoryManager.findFloatIconAdFactory().closeAd(activity);
        ObvavoAdFactoryManager.findFloatIconAdFactory().showAd(activity);
    }

    @Override
    public void onActivityStopped(final Activity activity) {
        LogTool.d("FloatIconGlobalAttach", "receive onActivityStopped , close float icon ad , targetActivity = " + activity);
        // A stopped Activity keeps its ads but shows none, so the next onActivityStarted can show
        // them again.
        ObvavoAdFactoryManager.findFloatIconAdFactory().closeAd(activity);
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        LogTool.d("FloatIconGlobalAttach", "receive onActivityDestroyed , destroy float icon ad , targetActivity = " + activity);
        // The ads created in onActivityCreated are handed to the base factory's destroyAd once the
        // Activity goes away.
        ObvavoAdFactoryManager.findFloatIconAdFactory().destroyAd(activity);
    }
}
