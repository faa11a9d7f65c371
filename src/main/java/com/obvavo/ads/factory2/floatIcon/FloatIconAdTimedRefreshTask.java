/*
 * Periodically refreshes one Activity's floating icon ads: each run, while the Activity is alive,
 * closes its shown ads and calls showAd again on the UI thread, and otherwise cancels itself.
 */
package com.obvavo.ads.factory2.floatIcon;

import android.app.Activity;

import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * 浮窗广告定时刷新任务
 */
public class FloatIconAdTimedRefreshTask extends TimerTask {

    private static final String TAG = FloatIconAdTimedRefreshTask.class.getSimpleName();

    /**
     * 刷新浮窗广告的间隔时间
     */
    public static final long REFRESH_FLOAT_ICON_INTERVAL_TIME = 60 * 1000;

    /**
     * Weak, so a scheduled task does not keep a finished Activity in memory; once the referent is
     * collected, the next run ends the task.
     */
    private final WeakReference<Activity> mActivityRef;

    public FloatIconAdTimedRefreshTask(Activity activity){
        mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        // If the Activity was collected, is finishing or is destroyed, the task cancels itself.
        ObjEmptySafety.ofNullable(mActivityRef.get()).
                map(tempActivity -> tempActivity.isFinishing() || tempActivity.isDestroyed() ? null : tempActivity).
                ifPresent(tempActivity -> {

                    // Closing before showAd lets the refresh put up a fresh pick from the ready
                    // ads, or start loading when none is ready.
                    ThreadTool.executeOnUiThread(() -> {
                        LogTool.d(TAG , "Trigger timing refresh float icon ad task");

                        final FloatIconAdFactory floatIconAdFactory = ObvavoAdFactoryManager.findFloatIconAdFactory();
                        floatIconAdFactory.closeAd(tempActivity);
                        floatIconAdFactory.showAd(tempActivity);
                    });
                }).ifNotPresent(this::cancel);
    }
}
