/*
 * Shows one banner ad at a time at the bottom of each Activity. attach creates a hidden,
 * bottom-anchored container inside the Activity's ad container and stores it in the wrapper's
 * Param. loadAndShowBannerAd clears that container, fills it with a weighted pick among the ready
 * ads, and starts loading the others. Loads that finish later reach the per-Activity
 * BannerAdListenerImpl, which fills the container only if nothing is showing. Clicks and closes
 * are forwarded to the public BannerFactoryListener list. add also gives each ad a countdown of
 * shows that drops on every detach from the window and closes the ad at zero.
 */
package com.obvavo.ads.factory2.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.R;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;

public class BannerAdFactory extends BaseAdFactory<BannerAd, BannerFactoryListener, BannerFactoryParam> {

    /* =============================Banner开始================================== */

    private BannerAdFactory() {
    }

    @Override
    protected BannerFactoryParam createParam(Activity holder) {
        // Each Activity gets its own listener bound to it, so load, click and close callbacks act
        // on that Activity's container and listeners.
        BannerAdListenerImpl mAdListener = new BannerAdListenerImpl(holder);
        return new BannerFactoryParam(mAdListener);
    }

    /**
     * Callback shared by all banners of one Activity; it reaches the factory through
     * ObvavoAdFactoryManager.findBannerAdFactory() rather than holding a reference to it.
     */
    public static class BannerAdListenerImpl implements BannerAdListener {

        private final Activity mActivity;

        public BannerAdListenerImpl(Activity mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogTool.d("BannerAdFactory", "receive onError , placementId = " + ad.getPlacementId() + "\t" + error.toString());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogTool.d("BannerAdFactory", "receive onAdLoaded , placementId = " + ad.getPlacementId());
            BannerAdFactory bannerAdFactory = ObvavoAdFactoryManager.findBannerAdFactory();
            // A banner that finishes loading is placed only while no banner is visible, so a late
            // load does not replace one already showing.
            if(!bannerAdFactory.isShow(mActivity) && ad instanceof BannerAd){
                ObvavoAdFactoryManager.findBannerAdFactory().bannerAdAttachToContainer(mActivity, (BannerAd) ad);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogTool.d("BannerAdFactory", "receive onAdClicked , placementId = " + ad.getPlacementId());
            // Reports the click event and stamps lastCallShowBannerAdTime, then notifies each
            // registered BannerFactoryListener with the clicked ad.
            ReportEventFactory.make().onEvent("c_Banner");
            ObvavoAdConfSyncManager.lastCallShowBannerAdTime = System.currentTimeMillis();
            Enhance.forEach(ObvavoAdFactoryManager.findBannerAdFactory().findTargetAdWrapper(mActivity).mPublicAdListenerList,
                    new Enhance.Consumer<BannerFactoryListener>() {
                        @Override
                        public void accept(BannerFactoryListener bannerFactoryListener) {
                            bannerFactoryListener.clicked(ad);
                        }
                    });
        }

        @Override
        public void onAdClose(Ad ad) {
            LogTool.d("BannerAdFactory", "receive onAdClose , placementId = " + ad.getPlacementId());
            BannerAdFactory bannerAdFactory = ObvavoAdFactoryManager.findBannerAdFactory();
            // Passing true makes closeAd record the close time as well as clear the container and
            // notify listeners.
            bannerAdFactory.closeAd(mActivity, true);
        }
    }

    /**
     * 加载并显示banner广告
     */
    public void loadAndShowBannerAd(Activity activity) {
        // When the container slot is empty, attach is tried first. If the slot is still empty
        // after that, only a warning is logged.
        AdWrapper<BannerAd, BannerFactoryListener, BannerFactoryParam> targetAdWrapper = findTargetAdWrapper(activity);
        //若容器尚未创建，则先调用 attach（activity） 进行添加
        targetAdWrapper.mParam.mRevealBannerContainerSafety.ifNotPresent(() -> attach(activity))
                .ifNotPresent(() -> LogTool.w("BannerAdFactory", "call loadAndShowBannerAd failed , because current activity banner container is null , Please call attach(Activity) first"))
                .ifPresent(mBannerAdContainer -> {
                    // Clears the current banner first, without recording the time, so the
                    // container holds only the newly chosen one; listeners still receive closed().
                    closeAd(activity, false);
                    BannerAd cacheBannerAd = findReadyAd(activity);
                    // When no ad is ready, the container stays hidden.
                    if(!bannerAdAttachToContainer(activity, cacheBannerAd)){
                        mBannerAdContainer.setVisibility(View.GONE);
                    }
                    // Every other ad that isn't ready yet is loaded with this Activity's listener,
                    // and onAdLoaded shows it later only if nothing is visible by then. The chosen
                    // ad and ads that are already ready are not reloaded.
                    Enhance.forEach(targetAdWrapper.mTAdWeightMap.keySet(), nextBannerAd -> {
                        if (nextBannerAd != cacheBannerAd && !nextBannerAd.isReady()) {
                            nextBannerAd.buildLoadAdConf().setAdListener(targetAdWrapper.mParam.mAdListener);
                            nextBannerAd.loadAd();
                        }
                    });
                });
    }

    @Override
    public void add(Activity activity, BannerAd bannerAd, int weight) {
        // The base add may reject the ad for an empty placementId, a weight of zero or less, or a
        // duplicate, yet the counter and detach listener below are still set up.
        super.add(activity, bannerAd, weight);
        Object attachWindowCountObj = bannerAd.getTag(R.id.attach_to_window_count_tag);
        // The tag doubles as a marker, so the detach listener is added only the first time an ad
        // passes through add and repeated adds don't stack listeners.
        if(attachWindowCountObj == null){
            // The counter starts at the loader's maximum effective show count for this ad type.
            bannerAd.setTag(R.id.attach_to_window_count_tag, AdLoaderFactory.makeLoader(bannerAd.getContext()).readAdMaximumEffectiveShowCount(bannerAd.getAdType()));
            bannerAd.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Only BannerAd views whose counter tag is an Integer are counted; anything
                    // else is ignored.
                    ObjEmptySafety.ofNullable(v).map(o -> o instanceof BannerAd ? (BannerAd)v : null).ifPresent(nextBannerAd -> {
                        ObjEmptySafety.ofNullable(nextBannerAd.getTag(R.id.attach_to_window_count_tag))
                                .map(o -> o instanceof Integer ? (Integer) o : null)
                                .map(attachWindowCountInt -> {
                                    // Each detach from the window uses up one show; for example,
                                    // with a maximum of 3, the third detach brings the counter to
                                    // 0.
                                    attachWindowCountInt--;
                                    nextBannerAd.setTag(R.id.attach_to_window_count_tag, attachWindowCountInt);
                                    return attachWindowCountInt;
                                })
                                .ifPresent(attachWindowCountInt -> {
                                    if(attachWindowCountInt == 0){
                                        // 有效展示次数用尽，将广告置为无效并重置计数
                                        nextBannerAd.closeAd();
                                        LogTool.d("BannerAdFactory", "将bannerAd置为无效 result = " + nextBannerAd.isReady());
                                        // Resetting the counter to the maximum lets the ad be
                                        // counted from the start again if it is shown later.
                                        nextBannerAd.setTag(R.id.attach_to_window_count_tag, AdLoaderFactory.makeLoader(bannerAd.getContext()).readAdMaximumEffectiveShowCount(bannerAd.getAdType()));
                                    }
                                });
                    });
                }
            });
        }
    }

    protected boolean bannerAdAttachToContainer(Activity activity, BannerAd cacheBannerAd){
        if(cacheBannerAd != null){
            // The ad's own layout params are reused when set, which requires them to be
            // FrameLayout.LayoutParams for the cast. Otherwise the ad fills the width and wraps
            // its height.
            FrameLayout.LayoutParams frameParams = cacheBannerAd.getLayoutParams() == null
                    ? new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    : (FrameLayout.LayoutParams)cacheBannerAd.getLayoutParams();

            ObjEmptySafety<FrameLayout> revealBannerContainerSafety = findTargetAdWrapper(activity).mParam.mRevealBannerContainerSafety;
            // A View can have only one parent, so the ad is removed from any previous parent
            // before it is added to the container.
            revealBannerContainerSafety.ifPresent(mBannerAdContainer -> {
                //先从原有的父容器中移除
                ObjEmptySafety.ofNullable(cacheBannerAd.getParent())
                        .map(viewParent -> viewParent instanceof ViewGroup ? (ViewGroup)viewParent : null)
                        .ifPresent(viewGroup -> viewGroup.removeView(cacheBannerAd));
                //填充到 容器中
                mBannerAdContainer.addView(cacheBannerAd, frameParams);
                LogTool.d("BannerAdFactory","fill bannerAd to container for cache, placementId = " + cacheBannerAd.getPlacementId());
                mBannerAdContainer.setVisibility(View.VISIBLE);
                // The show event is reported each time a banner is placed in the container.
                ReportEventFactory.make().onEvent("s_Banner");
            });
            // Returns true for any non-null ad, even when the Activity has no container and
            // nothing was added.
            return true;
        }
        return false;
    }

    /**
     * 将bannerAd的容器添加到 广告容器 上
     */
    public void attach(Activity activity) {
        ObjEmptySafety<FrameLayout> revealBannerContainerSafety = findTargetAdWrapper(activity).mParam.mRevealBannerContainerSafety;
        // This does work only while the slot is empty, so later calls for the same Activity do
        // nothing.
        revealBannerContainerSafety.ifNotPresent(() -> {
            FrameLayout decorView = ObvavoAdFactoryManager.getInstance().findAdContainer(activity);
            // If no ad container is found for this Activity, the slot stays empty and
            // loadAndShowBannerAd only logs its warning.
            if(decorView != null){
                FrameLayout bannerAdContainer = new FrameLayout(activity);
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                frameParams.gravity = Gravity.BOTTOM;
                decorView.addView(bannerAdContainer, frameParams);
                // The container stays hidden until bannerAdAttachToContainer fills it.
                bannerAdContainer.setVisibility(View.GONE);
                revealBannerContainerSafety.set(bannerAdContainer);
            }
        });
    }

    /**
     * 关闭当前页面对应的bannerAd广告
     */
    public void closeAd(Activity activity, boolean fillNextCacheBannerAd) {
        AdWrapper<BannerAd, BannerFactoryListener, BannerFactoryParam> targetAdWrapper = findTargetAdWrapper(activity);
        targetAdWrapper.mParam.mRevealBannerContainerSafety.ifPresent(mBannerAdContainer -> {
            // While the container is attached to a window, removing the banner detaches it and so
            // uses up one of its counted shows (see add).
            mBannerAdContainer.removeAllViews();
            mBannerAdContainer.setVisibility(View.GONE);
            if(fillNextCacheBannerAd){
                // Within this class, only onAdClose passes true.
                ObvavoAdConfSyncManager.lastCallShowBannerAdTime = System.currentTimeMillis();
            }
            //调用监听
            Enhance.forEach(targetAdWrapper.mPublicAdListenerList, bannerFactoryListener ->
                        bannerFactoryListener.closed());
        });
    }

    /**
     * 广告是否展示
     * @return true 广告正在展示
     *          false 广告已关闭
     */
    @Override
    public boolean isShow(Activity activity) {
        // isShown is true only when the container and all its ancestors are visible and it is
        // attached to a window; with no container the result is false.
        return findTargetAdWrapper(activity).mParam.mRevealBannerContainerSafety.map(FrameLayout::isShown).orElse(false);
    }

    /* =============================Banner结束================================== */

}
