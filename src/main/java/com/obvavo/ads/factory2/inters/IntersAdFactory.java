/*
 * Keeps interstitial ads per Activity: each Activity gets its own AdWrapper from
 * findTargetAdWrapper, whose weight-map keys are the ad instances and whose param holds one
 * listener shared by them. loadInters starts a load on every instance that is not ready, and
 * createParam sets up a polling task that keeps calling loadInters while the Activity is alive.
 * The listener reports display, click and close events. On close it stores the time in
 * ObvavoAdConfSyncManager, may reload, and then tells every public listener of that Activity's
 * wrapper.
 */
package com.obvavo.ads.factory2.inters;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.RandomTool;
import com.obvavo.core.tool.ThreadTool;

import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

/**
 * 插屏广告管理工厂。
 * 管理单元以{@link Activity}做为区分。（如：在两个activity上调用loadInters分别加载了插屏广告，其中一个可以showInters，而另一个activity无法showInters）
 */
public class IntersAdFactory extends
        BaseAdFactory<InterstitialAd, IntersFactoryListener, IntersFactoryParam> {

    /**
     * Not constructible from outside; the listeners reach the instance through
     * ObvavoAdFactoryManager.findIntersAdFactory().
     */
    private IntersAdFactory() {}

    /**
     * 加载插屏广告（仅加载尚未就绪的广告）
     *
     * @param activity {@link Activity}
     */
    public void loadInters(Activity activity) {
        // The instances to load are the keys of this Activity's weight map, not its values.
        AdWrapper<InterstitialAd, IntersFactoryListener, IntersFactoryParam> adWrapper = findTargetAdWrapper(activity);
        Enhance.forEach(adWrapper.mTAdWeightMap.keySet(), item -> {
            // Ready instances are skipped, so a loaded ad is not replaced and repeated polling
            // only retries instances that have nothing to show.
            if (!item.isReady()){
                // The load config is rebuilt before each load so the instance reports to the
                // param's listener, which routes close and error events back to this factory for
                // the same Activity.
                item.buildLoadAdConf()
                        .setAdListener(adWrapper.mParam.mAdListener)
                        .build();
                item.loadAd();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShow(Activity activity) {
        AdWrapper<InterstitialAd, IntersFactoryListener, IntersFactoryParam> adWrapper = findTargetAdWrapper(activity);
        /* 插屏广告在程序内是独立的对象（不存在两个插屏广告实例同时展示），这里只要其中一个插屏广告在展示即返回true。  */
        List<InterstitialAd> list = Enhance.filter(new HashSet<>(adWrapper.mTAdWeightMap.keySet()), InterstitialAd::isShow);
        // True as soon as one instance reports it is showing; an Activity with no instances gives
        // an empty list and false.
        return list.size() > 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected IntersFactoryParam createParam(Activity activity) {
        // This polls per activity. The first reload runs 15000 ms after the param is created, then
        // repeats at a period from RandomTool.random(15000L, 30000L), drawn once here. Once the
        // activity is finishing or destroyed, the task cancels itself.
        ThreadTool.submitTimedPollingTask(new TimerTask() {
            @Override
            public void run() {
                // A null Activity also cancels the task, so no load is ever started for it.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                    LogTool.d("IntersAdFactory", "refresh load intersAd");
                    loadInters(activity);
                } else {
                    cancel();
                }
            }
        }, DELAY_REFRESH_TIME, RandomTool.random(15000L, 30000L));

        // The listener keeps the Activity so its callbacks can find the same wrapper again through
        // the factory manager.
        return new IntersFactoryParam(new IntersAdListenerImpl(activity));
    }

    /** 插屏广告监听 */
    protected static class IntersAdListenerImpl implements InterstitialAdListener {
        /**
         * Used only as the key for findTargetAdWrapper and readAutoLoadAfterClose; the listener
         * holds no other state.
         */
        private final Activity mActivity;
        public IntersAdListenerImpl(Activity activity){
            mActivity = activity;
        }

        @Override
        public void onDisplayed(Ad ad) {
            LogTool.d("IntersAdFactory","onDisplayed adPlacementId = " + ad.getPlacementId());
            // 展示插屏广告后上报
            ReportEventFactory.make().onEvent("s_Interstitial");
        }

        @Override
        public void onDismissed(Ad ad) {
            LogTool.d("IntersAdFactory","onDismissed adPlacementId = " + ad.getPlacementId());

            ReportEventFactory.make().onEvent("dm_inters");
            // This is a static field, so the timestamp is shared by every Activity rather than
            // kept per wrapper.
            ObvavoAdConfSyncManager.lastCallShowIntersAdTime = System.currentTimeMillis();

            // 在插屏广告关闭后自动加载插屏广告
            if (ObvavoAdFactoryManager.findIntersAdFactory().readAutoLoadAfterClose(mActivity)){
                // The reload starts before the public listeners are notified, so a load is already
                // under way when they get onIntersClosed.
                ObvavoAdFactoryManager.findIntersAdFactory().loadInters(mActivity);
            }

            // 回调给请求显示插屏广告的地方
            AdWrapper<InterstitialAd, IntersFactoryListener, IntersFactoryParam> adWrapper = ObvavoAdFactoryManager.findIntersAdFactory().findTargetAdWrapper(mActivity);
            Enhance.forEach(adWrapper.mPublicAdListenerList, IntersFactoryListener::onIntersClosed);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            LogTool.d("IntersAdFactory","onError adPlacementId = " + ad.getPlacementId() + "\t" + adError.toString());

            // 回调给请求显示插屏广告的地方
            AdWrapper<InterstitialAd, IntersFactoryListener, IntersFactoryParam> adWrapper = ObvavoAdFactoryManager.findIntersAdFactory().findTargetAdWrapper(mActivity);
            // An error from any instance of this Activity is passed on as onIntersFailed; the
            // error detail goes only to the log.
            Enhance.forEach(adWrapper.mPublicAdListenerList, IntersFactoryListener::onIntersFailed);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogTool.d("IntersAdFactory","onAdLoaded adPlacementId = " + ad.getPlacementId());
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogTool.d("IntersAdFactory","onAdClicked adPlacementId = " + ad.getPlacementId());
            // 插屏广告点击后上报
            ReportEventFactory.make().onEvent("c_Interstitial");
        }
    }

}
