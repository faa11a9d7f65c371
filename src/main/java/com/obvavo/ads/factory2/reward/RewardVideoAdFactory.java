/*
 * Manages rewarded video ads per Activity and tracks whether the current play earned a reward.
 * Both checkAdReady overloads and showRewardVideoAd first call blockWithIntervalTime, which
 * compares now with the static lastCallShowRewardAdTime against a configured minimum interval;
 * inside that window nothing is shown and a load is started instead. showRewardVideoAd shows a
 * ready instance, or sets autoShow and loads so that onAdLoaded shows it later. Each wrapper's
 * param holds earnRewardResult and autoShow, which the listener reads and writes: onReward sets
 * the result to true and notifies public listeners, while a close, a play failure or a blocked
 * user show report the stored or false result.
 */
package com.obvavo.ads.factory2.reward;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.ObvavoPreferences;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.RandomTool;
import com.obvavo.core.tool.ThreadTool;

import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

/**
 * 激励视频广告管理方式。<p>
 * 管理单元以{@link Activity}做为区分。（如：在两个activity上调用showRewardVideoAd分别加载了激励视频，其中一个可以showRewardVideoAd，而另一个activity无法showRewardVideoAd）
 */
public class RewardVideoAdFactory extends BaseAdFactory<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShow(Activity activity) {
        AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = findTargetAdWrapper(activity);
        /* 激励视频在程序内是独立的对象（不存在两个激励视频实例同时展示），这里只要其中一个激励视频在展示即返回true。  */
        List<RewardVideoAd> list = Enhance.filter(new HashSet<>(adWrapper.mTAdWeightMap.keySet()), RewardVideoAd::isShow);
        // True when at least one instance of this Activity is showing; no instances give false.
        return list.size() > 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkAdReady(Activity activity) {
        // With isUserShow false, a blocked check still clears earnRewardResult but notifies no
        // listener.
        boolean isIntervalTime = blockWithIntervalTime(activity, false);
        if (isIntervalTime){
            // A load starts anyway so that an ad can be ready once the window has passed.
            loadRewardVideoAd(activity);
            return false;
        }

        // Only outside the window does the base class decide readiness; a false answer starts a
        // load so a later check can succeed.
        boolean isReady = super.checkAdReady(activity);
        if (!isReady){
            loadRewardVideoAd(activity);
        }
        return isReady;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean checkAdReady(Activity activity, AdType adType) {
        // Same flow as the one-argument overload, with adType passed on to the base class check.
        boolean isIntervalTime = blockWithIntervalTime(activity, false);
        if (isIntervalTime){
            loadRewardVideoAd(activity);
            return false;
        }

        boolean isReady = super.checkAdReady(activity, adType);
        if (!isReady){
            loadRewardVideoAd(activity);
        }
        return isReady;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected RewardFactoryParam createParam(Activity activity) {
        // 轮询触发视频广告加载
        ThreadTool.submitTimedPollingTask(new TimerTask() {
            @Override
            public void run() {
                // Same polling as the interstitial: a 15000 ms first delay, a period from
                // RandomTool.random(15000L, 30000L), and cancelled once the activity is finishing
                // or destroyed.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                    LogTool.d("RewardVideoAdFactory", "refresh load reward Ad");
                    loadRewardVideoAd(activity);
                } else {
                    cancel();
                }
            }
        }, DELAY_REFRESH_TIME, RandomTool.random(15000L, 30000L));

        // The listener keeps the Activity so its callbacks can find this wrapper again.
        return new RewardFactoryParam(new RewardAdListenerImpl(activity));
    }

    /**
     * 加载激励视频
     *
     * @param activity {@link Activity}
     */
    public void loadRewardVideoAd(Activity activity) {
        AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = findTargetAdWrapper(activity);
        Enhance.forEach(adWrapper.mTAdWeightMap.keySet(), item -> {
            // Only instances that are not ready get a new load, so polling and repeated checks
            // leave ready ones alone.
            if (!item.isReady()){
                // Attaching the param's listener lets onAdLoaded act on autoShow and lets onReward
                // update earnRewardResult for this Activity.
                item.buildLoadAdConf()
                        .setAdListener(adWrapper.mParam.mRewardAdListener)
                        .build();
                item.loadAd();
            }
        });
    }

    /**
     * 判断调用播放api的间隔时间是否小于所配置的最小间隔时间
     *
     * @param activity {@link Activity}
     * @param isUserShow 展示激励广告是否由用户触发（true：是、false：否）
     * @return true：表示小于配置的最小间隔时间，不允许展示。
     * false：表示大于配置的最小间隔时间，允许展示。
     */
    private boolean blockWithIntervalTime(Activity activity, boolean isUserShow){
        long curTimestamp = System.currentTimeMillis();
        AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = findTargetAdWrapper(activity);

        LogTool.d("RewardVideoAdFactory","call showRewardVideoAd api interval time = " + (curTimestamp- ObvavoAdConfSyncManager.lastCallShowRewardAdTime));
        // Example: with lastCallShowRewardAdTime at 100000 ms, a configured interval of 30000 ms
        // and now at 120000 ms, the gap of 20000 is below 30000, so the call is blocked; at 130000
        // ms the gap equals the interval and passes, because the test is strictly less than.
        if (curTimestamp - ObvavoAdConfSyncManager.lastCallShowRewardAdTime < ObvavoAdConfSyncManager.getInstance().readCallShowRewardIntervalTime()){
            LogTool.d("RewardVideoAdFactory","The time interval since the last call to showRewardVideoAd api is less than the minimum interval time configured in the advertising global controller < " + ObvavoAdConfSyncManager.getInstance().readCallShowRewardIntervalTime() + " >, this call is invalid");
            // The result is cleared even when the caller only checked readiness, so a later close
            // without a reward reports false.
            adWrapper.mParam.earnRewardResult = false;
            // Only a user-triggered show reports the false result to public listeners; readiness
            // checks stay silent.
            if (isUserShow){
                // 回调给请求显示激励视频的地方
                Enhance.forEach(adWrapper.mPublicAdListenerList, (listener) -> listener.rewardResult(adWrapper.mParam.earnRewardResult));
            }
            return true;
        }
        return false;
    }

    /**
     * 展示激励视频广告
     *
     * @param activity {@link Activity}
     */
    public void showRewardVideoAd(Activity activity) {
        AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = findTargetAdWrapper(activity);

        // 距上次调用的间隔过短时不展示
        boolean isIntervalTime = blockWithIntervalTime(activity, true);
        if (isIntervalTime){
            // A blocked show still starts a load but does not set autoShow, so nothing is shown
            // once the load finishes.
            loadRewardVideoAd(activity);
            return;
        }

        // 查找已准备就绪的广告，如若有则展示
        RewardVideoAd rewardVideoAd = findReadyAd(activity);
        if (rewardVideoAd != null){
            // The result is reset before each show so a reward from an earlier play cannot carry
            // over into this one.
            adWrapper.mParam.earnRewardResult = false;
            rewardVideoAd.showAd();
            // The timestamp is taken after showAd, and onReward sets it again, so the next window
            // counts from whichever of the two came last.
            ObvavoAdConfSyncManager.lastCallShowRewardAdTime = System.currentTimeMillis();
            LogTool.d("RewardVideoAdFactory","call show reward ad");
        } else {
            // 无就绪广告，则开始加载广告并标记为加载完成后自动展示
            adWrapper.mParam.autoShow = true;
            // autoShow stays set until an onAdLoaded arrives, which calls this method again, still
            // through the interval check.
            loadRewardVideoAd(activity);
        }
    }

    /**
     * 上报播放次数，格式：
     * v_Video_1
     * v_Video_2
     * ……
     * v_Video_100
     * 超过100次为 v_Video_100+
     */
    protected void reportPlayVideoCount() {
        ThreadTool.executeOnAsyncThread(() -> Enhance.tryCatchRun(() -> {
            int playRewardVideoCount = ObvavoPreferences.updateAndReadPlayVideoTotal();
            String key = "v_Video_";
            // Example: a count of 7 gives v_Video_7, 100 gives v_Video_100, and 101 or more gives
            // v_Video_100+.
            key += playRewardVideoCount <= 100? Integer.toString(playRewardVideoCount) : "100+";
            ReportEventFactory.make().onEvent(key);
            // s_Video is sent on every play start, alongside the count event.
            ReportEventFactory.make().onEvent("s_Video");
        }));
    }

    /** 激励视频广告监听 */
    protected static class RewardAdListenerImpl implements RewardVideoAdListener {
        private final Activity mActivity;
        public RewardAdListenerImpl(Activity activity){
            mActivity = activity;
        }

        @Override
        public void onRewardVideoPlayStart(Ad ad) {
            LogTool.d("RewardVideoAdFactory", "receive onRewardVideoPlayStart , placementId = " + ad.getPlacementId());
            // The count goes up on each play start, not on each reward, so a play closed early
            // still counts.
            ObvavoAdFactoryManager.findRewardAdFactory().reportPlayVideoCount();
        }

        @Override
        public void onRewardVideoPlayEnd(Ad ad) {
            LogTool.d("RewardVideoAdFactory", "receive onRewardVideoPlayEnd , placementId = " + ad.getPlacementId());
            // 激励视频播放结束后上报
            ReportEventFactory.make().onEvent("c_Video");
        }

        @Override
        public void onRewardVideoPlayFailed(Ad ad, AdError adError) {
            LogTool.d("RewardVideoAdFactory", "receive onRewardVideoPlayFailed , placementId = " + ad.getPlacementId() + "\t" + adError.toString());
            AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = ObvavoAdFactoryManager.findRewardAdFactory().findTargetAdWrapper(mActivity);
            // Reports the stored result, which showRewardVideoAd reset to false before the show
            // unless onReward has since set it to true.
            Enhance.forEach(adWrapper.mPublicAdListenerList, (listener) -> listener.rewardResult(adWrapper.mParam.earnRewardResult));
        }

        @Override
        public void onRewardVideoClose(Ad ad) {
            LogTool.d("RewardVideoAdFactory", "receive onRewardVideoClose , placementId = " + ad.getPlacementId());

            if (ObvavoAdFactoryManager.findRewardAdFactory().readAutoLoadAfterClose(mActivity)) {
                // The reload waits 2000 ms on an async task rather than starting inside the close
                // callback.
                long loadRewardVideoDelayMillis = 2000L;
                ThreadTool.executeOnAsyncThreadDelay(() -> ObvavoAdFactoryManager.findRewardAdFactory().loadRewardVideoAd(mActivity), loadRewardVideoDelayMillis);
            }

            AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = ObvavoAdFactoryManager.findRewardAdFactory().findTargetAdWrapper(mActivity);
            // When onReward has already run, the public listeners already got true, so only a
            // close without a reward sends false here.
            if (!adWrapper.mParam.earnRewardResult){
                // 激励视频关闭后并且没有获得奖励，回调给请求显示激励视频的地方
                Enhance.forEach(adWrapper.mPublicAdListenerList, (listener) -> listener.rewardResult(false));
            }
        }

        @Override
        public void onReward(Ad ad) {
            LogTool.d("RewardVideoAdFactory","onReward AdPlacementId = " + ad.getPlacementId());
            // 获得广告该次完播奖励后上报
            ReportEventFactory.make().onEvent("earn_reward");
            AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = ObvavoAdFactoryManager.findRewardAdFactory().findTargetAdWrapper(mActivity);
            // Set before notifying, so a later onRewardVideoClose sees true and sends nothing.
            adWrapper.mParam.earnRewardResult = true;
            // Refreshing the timestamp here makes the minimum interval count from the reward, not
            // only from the show call.
            ObvavoAdConfSyncManager.lastCallShowRewardAdTime = System.currentTimeMillis();

            // 回调给请求显示激励视频的地方
            Enhance.forEach(adWrapper.mPublicAdListenerList, (listener) -> listener.rewardResult(true));
        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogTool.d("RewardVideoAdFactory", "onAdLoaded AdPlacementId = " + ad.getPlacementId());
            AdWrapper<RewardVideoAd, RewardFactoryListener, RewardFactoryParam> adWrapper = ObvavoAdFactoryManager.findRewardAdFactory().findTargetAdWrapper(mActivity);
            // autoShow is set only by showRewardVideoAd when no instance was ready at the time of
            // the call.
            if (adWrapper.mParam.autoShow){
                ObvavoAdFactoryManager.findRewardAdFactory().showRewardVideoAd(mActivity);
                // Cleared after the call, so even if that call found nothing ready and set
                // autoShow again, the flag does not outlive this load event.
                adWrapper.mParam.autoShow = false;
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogTool.d("RewardVideoAdFactory", "onAdClicked AdPlacementId = " + ad.getPlacementId());
            // Clicks are reported as c_reward, apart from the c_Video event sent when a play ends.
            ReportEventFactory.make().onEvent("c_reward");
        }
    }


}
