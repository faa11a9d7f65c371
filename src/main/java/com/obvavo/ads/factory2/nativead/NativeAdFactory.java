/*
 * Manages native ads per Activity through the same wrappers: loadAd starts loads on instances that
 * are not ready, showAd picks a ready instance via findReadyAd and shows it with the given layout
 * and CTA direction, and closeAd closes every instance that is showing. Unlike the interstitial
 * and reward factories, createParam starts no polling, so loads happen only through loadAd,
 * including the optional reload the listener starts after a close. Showing is gated on
 * checkNativeIsEnabled from ObvavoAdConfSyncManager.
 */
package com.obvavo.ads.factory2.nativead;

import android.app.Activity;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;

import java.util.HashSet;
import java.util.List;

/**
 * 原生广告工厂管理种类。
 * 管理单元以{@link Activity}做为区分。（如：在两个activity上调用loadNative分别加载了原生广告，其中一个可以showNative，而另一个activity无法showNative）
 */
public class NativeAdFactory extends BaseAdFactory<NativeAd, NativeAdFactoryListener, NativeAdFactoryParam> {

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShow(Activity activity) {
        AdWrapper<NativeAd, NativeAdFactoryListener, NativeAdFactoryParam> adWrapper = findTargetAdWrapper(activity);
        /* 原生广告在程序内是独立的对象（不存在两个原生广告实例同时展示），这里只要其中一个原生广告在展示即返回true。 */
        List<NativeAd> adTupleList = Enhance.filter(new HashSet<>(adWrapper.mTAdWeightMap.keySet()), NativeAd::isShow);
        // True when at least one instance of this Activity is showing; no instances give false.
        return adTupleList.size() > 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NativeAdFactoryParam createParam(Activity activity) {
        // Only the listener is built here; no timer is set up for native ads.
        return new NativeAdFactoryParam(new NativeAdListenerImpl(activity));
    }

    /**
     * 加载原生广告（在原生展示位上）
     *
     * @param activity {@link Activity}
     */
    public void loadAd(Activity activity) {
        AdWrapper<NativeAd, NativeAdFactoryListener, NativeAdFactoryParam> adWrapper = findTargetAdWrapper(activity);
        Enhance.forEach(adWrapper.mTAdWeightMap.keySet(), item -> {
            // Ready instances are left alone, so calling loadAd again does not discard a loaded
            // ad.
            if (!item.isReady()){
                // The param's listener is attached so that onAdClose can find this Activity's
                // wrapper again.
                item.buildLoadAdConf()
                        .setAdListener(adWrapper.mParam.mNativeAdFactoryListener)
                        .build();
                item.loadAd();
            }
        });
    }

    /**
     * 展示原生广告
     *
     * @param activity {@link Activity}
     * @param lp 原生广告在原生展示位上的布局参数
     * @param ctaDirection CTA的方向
     */
    public void showAd(Activity activity, FrameLayout.LayoutParams lp, int ctaDirection) {
        // When native ads are disabled nothing is shown and callers get no callback, only the
        // error log.
        if (ObvavoAdConfSyncManager.getInstance().checkNativeIsEnabled()){
            NativeAd nativeAd = findReadyAd(activity);
            // A null result means no instance is ready; the call then does nothing and does not
            // start a load.
            if (nativeAd != null){
                // Layout params and CTA direction are set on the instance's config before showAd
                // so the ad is placed in the slot as given.
                nativeAd.buildLoadAdConf()
                        .setLayoutParams(lp)
                        .setCtaDirection(ctaDirection);
                nativeAd.showAd();
                // The show event is reported as soon as showAd returns, not from a listener
                // callback.
                ReportEventFactory.make().onEvent("s_Native");
            }
        } else {
            LogTool.e("Request to display native ad was rejected , because it was not enabled");
        }
    }

    /**
     * 关闭广告（在原生展示位上）<p>
     * 由于同一个{@link Activity}下只有一个原生广告原生展示位，此方法会查找所有的原生广告实例去关闭。
     *
     * @param activity {@link Activity}
     */
    public void closeAd(Activity activity) {
        AdWrapper<NativeAd, NativeAdFactoryListener, NativeAdFactoryParam> adWrapper = findTargetAdWrapper(activity);
        Enhance.forEach(adWrapper.mTAdWeightMap.keySet(), item -> {
            // Every showing instance is closed, not just the one showAd picked.
            if (item.isShow()){
                item.closeAd();
            }
        });
    }

    /** 原生广告监听 */
    protected static class NativeAdListenerImpl implements NativeAdListener {
        private final Activity mActivity;
        public NativeAdListenerImpl(Activity activity){
            mActivity = activity;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogTool.d("NativeAdFactory", "onAdLoaded  AdPlacementId = " + ad.getPlacementId());
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Errors are only logged; no public listener hears about them.
            LogTool.d("NativeAdFactory", "onError  AdPlacementId = " + ad.getPlacementId());
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogTool.d("NativeAdFactory", "onAdClicked  AdPlacementId = " + ad.getPlacementId());
            ReportEventFactory.make().onEvent("c_Native");
        }

        @Override
        public void onAdClose(Ad ad) {
            LogTool.d("NativeAdFactory", "onAdClose  AdPlacementId = " + ad.getPlacementId());
            // This is a static field, so the timestamp is shared across Activities.
            ObvavoAdConfSyncManager.lastCallShowNativeAdTime = System.currentTimeMillis();
            AdWrapper<NativeAd, NativeAdFactoryListener, NativeAdFactoryParam> adWrapper = ObvavoAdFactoryManager.findNativeAdFactory().findTargetAdWrapper(mActivity);

            // Public listeners hear onNativeClosed before the optional reload starts, the reverse
            // of the interstitial listener's order.
            Enhance.forEach(adWrapper.mPublicAdListenerList, NativeAdFactoryListener::onNativeClosed);

            if (ObvavoAdFactoryManager.findNativeAdFactory().readAutoLoadAfterClose(mActivity)){
                ObvavoAdFactoryManager.findNativeAdFactory().loadAd(mActivity);
            }
        }
    }

}
