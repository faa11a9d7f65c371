/*
 * Declares the contract of the per-page ad pools: ads go in with a weight, are looked up by
 * readiness and optionally by kind, and each page's listeners hear the pool's own events.
 */
package com.obvavo.ads.factory2;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;

import java.util.List;
import java.util.Set;

/**
 * 广告工厂：按 {@link Activity} 管理一组广告及其权重、公共监听器。
 */
public interface AdFactory<T extends Ad, L extends AdFactory.AdFactoryPublicListener> {

    /**
     * 广告工厂对外的回调（各工厂的监听器都继承它）
     */
    interface AdFactoryPublicListener {
    }

    /**
     * The pool is per Activity, so the same ad added under two pages is tracked twice.
     */
    void add(Activity activity, T tAd, int weight);

    void destroyAd(Activity activity);

    T findReadyAd(Activity activity);

    /**
     * Narrows the lookup to one ad kind; the plain overload does not filter by kind.
     */
    T findReadyAd(Activity activity, AdType targetAdType);

    Set<T> findReadyAds(Activity activity);

    Set<T> findReadyAds(Activity activity, AdType targetAdType);

    Set<T> findReadyAds(Activity activity, List<AdType> targetAdTypeList);

    boolean checkAdReady(Activity activity);

    boolean checkAdReady(Activity activity, AdType targetAdType);

    /**
     * The type L fixes which factory callbacks a page can receive, such as IntersFactoryListener
     * or RewardFactoryListener.
     */
    void registerPublicListener(Activity activity, L l);

    void unRegisterPublicListener(Activity activity, L l);

    boolean isShow(Activity activity);
}
