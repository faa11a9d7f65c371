/*
 * Keeps ads per Activity and picks among them by weight. Every public method first resolves the
 * Activity's AdWrapper through findTargetAdWrapper, which creates it lazily with a subclass-built
 * Param and keeps it until destroyAd removes it. add stores each ad with its weight and sums the
 * weights. findReadyAd lays the ready ads' weights end to end as intervals and draws a random
 * value to pick one, while findReadyAds and checkAdReady filter by readiness and type. Each
 * wrapper also carries public listeners and an auto-load flag for subclasses.
 */
package com.obvavo.ads.factory2;

import android.app.Activity;
import android.text.TextUtils;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.RandomTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdFactory<T extends Ad, L extends AdFactory.AdFactoryPublicListener, Param extends BaseAdFactory.AttachParam> implements AdFactory<T, L>{

    /**
     * One wrapper per Activity, keyed by the Activity object itself; entries are created on first
     * lookup and removed only by destroyAd.
     */
    private final Map<Activity, AdWrapper<T, L, Param>> mActivityTargetAdMap = new ConcurrentHashMap<>();
    /**
     * Key under which controlAutoLoadAfterClose stores the per-Activity flag in the wrapper's
     * MapWrapper.
     */
    public static final String auto_load_key = "auto_load" ;
    protected static final long DELAY_REFRESH_TIME = 15000;

    /**
     * On the first call for an Activity this builds a wrapper with an empty ad map, a zero total
     * weight and createParam(activity). It is synchronized so that concurrent first calls for the
     * same Activity cannot build two wrappers. Any lookup, even a read such as isShow, therefore
     * registers the Activity.
     */
    protected synchronized AdWrapper<T, L, Param> findTargetAdWrapper(Activity activity){
        AdWrapper<T, L, Param> tAdWrapper = mActivityTargetAdMap.get(activity);
        if(tAdWrapper == null){
            Map<T, AdWeight> mTAdWeightMap = new ConcurrentHashMap<>();
            AdWeight mAdWeight = new AdWeight();
            Param param = createParam(activity);
            tAdWrapper = new AdWrapper<>(mTAdWeightMap, mAdWeight, param);
            mActivityTargetAdMap.put(activity, tAdWrapper);
        }
        return tAdWrapper;
    }

    /**
     * Hands each Activity/wrapper entry to the consumer while holding the factory lock, like the
     * other lookups.
     */
    protected synchronized void findGlobalAd(Enhance.MapConsumer<Activity, AdWrapper<T, L, Param>> mapConsumer){
        Enhance.forEach(mActivityTargetAdMap, mapConsumer);
    }

    /**
     * Visits the ads of every other Activity; the given Activity is skipped by reference
     * comparison.
     */
    protected synchronized void findFilterGlobalAd(Enhance.Consumer<T> consumer, Activity activity){
        findGlobalAd(targetAdWrapperEntry -> {
            if(targetAdWrapperEntry.getKey() != activity){
                Set<T> tAdSet = targetAdWrapperEntry.getValue().mTAdWeightMap.keySet();
                Enhance.forEach(tAdSet, consumer);
            }
        });
    }

    /**
     * Visits the ads of all Activities, including the caller's, whose placementId equals the given
     * one.
     */
    protected synchronized void findFilterGlobalAd(Enhance.Consumer<T> consumer, String placementId){
        findGlobalAd(targetAdWrapperEntry -> {
            Set<T> tAdSet = targetAdWrapperEntry.getValue().mTAdWeightMap.keySet();
            Enhance.forEach(tAdSet,targetAd -> {
                if(targetAd.getPlacementId().equals(placementId)){
                    consumer.accept(targetAd);
                }
            });
        });
    }

    /**
     * 根据对应的子类 creater自身的param
     */
    protected abstract Param createParam(Activity holder);

    /**
     * Per-Activity state: each ad mapped to its own weight, the summed weight, the subclass Param,
     * the public listeners and a key/value store.
     */
    public static class AdWrapper<T extends Ad, L extends AdFactory.AdFactoryPublicListener, Param extends AttachParam>{
        public final Map<T, AdWeight> mTAdWeightMap;
        /** 用来存储 广告列表加载的权重总和 */
        public final AdWeight mAdWeight;
        public final Param mParam;
        /**
         * Listeners that subclasses notify; registerPublicListener keeps this list free of
         * duplicates.
         */
        public final List<L> mPublicAdListenerList = new ArrayList<>();
        protected MapWrapper mapWrapper = new MapWrapper();

        public AdWrapper(Map<T, AdWeight> mTAdWeightMap, AdWeight mAdWeight, Param param){
            this.mTAdWeightMap = mTAdWeightMap;
            this.mAdWeight = mAdWeight;
            this.mParam = param;
        }
    }

    public static interface AttachParam{}

    /**
     * 将广告添加到广告工厂中进行管理
     * @param tAd 要进行管理的广告实例
     * @param weight 要添加的广告实例的权重
     */
    @Override
    public void add(Activity activity, T tAd, int weight){
        // An ad with an empty placementId is rejected before any wrapper is created.
        if(TextUtils.isEmpty(tAd.getPlacementId())){
            LogTool.w("BaseAdFactory", "The ad placementId is null");
            return;
        }
        // Negative weights are rejected too, so every stored weight is positive.
        if(weight <= 0){
            //此平台不参与加载广告
            LogTool.w("BaseAdFactory", "The ad weight ratio is 0 , platformId = " + tAd.getPlacementId());
            return;
        }
        AdWrapper<T, L, Param> targetAdWrapper = findTargetAdWrapper(activity);
        // An ad counts as a duplicate when this Activity already holds an ad with the same
        // placementId and AdType, even if it is a different instance. Duplicates are logged and
        // dropped.
        if(!Enhance.contains(targetAdWrapper.mTAdWeightMap.keySet(), targetAd -> targetAd.getPlacementId().equals(tAd.getPlacementId()) && targetAd.getAdType() == tAd.getAdType())){
            AdWeight adWeight = new AdWeight();
            adWeight.weight = weight;
            targetAdWrapper.mTAdWeightMap.put(tAd, adWeight);
            // This is a running total of all stored weights, ready or not; for example, adding
            // weights 30 and 70 leaves 100.
            targetAdWrapper.mAdWeight.weight += weight;
            LogTool.d("BaseAdFactory","addAd = " + tAd.getPlacementId() + "\tweight = " + weight + "\tadType = "+ tAd.getAdType());
        }else {
            LogTool.w("BaseAdFactory",
                    "Add repeatedly, reject !! Because placementId and AdType are consistent with the cached advertising material , placementId = "
                            + tAd.getPlacementId() + "\tadType = "+ tAd.getAdType());
        }
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroyAd(Activity activity){
        // Destroys and removes this Activity's ads, then drops its wrapper with its listeners, its
        // Param and the summed weight.
        Map<T, AdWeight> mTAdWeightMap = findTargetAdWrapper(activity).mTAdWeightMap;
        Enhance.forEach(mTAdWeightMap.keySet(), Ad::destroyAd);
        mTAdWeightMap.clear();
        mActivityTargetAdMap.remove(activity);
    }

    /**
     * 找出要展示的广告实例
     * @return 查到到的适合展示的广告实例
     */
    @Override
    public T findReadyAd(Activity activity){
        // A null type means the ad type is not filtered.
        return findReadyAd(activity, null);
    }

    @Override
    public T findReadyAd(Activity activity, AdType targetAdType){
        Map<T, AdWeight> mTAdWeightMap = findTargetAdWrapper(activity).mTAdWeightMap;
        return findReadyAd(mTAdWeightMap, targetAdType);
    }

    /**
     * 按权重随机挑选一个已就绪的广告（targetAdType 为 null 时不限类型）
     * e.g. 就绪广告权重为 30 和 70 时，区间为 [0,30) 和 [30,100)，在 [0,100) 中取随机数落在哪个区间即选中哪个
     * @return 选中的广告实例，没有就绪广告时为 null
     */
    protected T findReadyAd(Map<T, AdWeight> tAdWeightMap, AdType targetAdType){
        // Each ready ad gets a clone of its weight, so the stored weights are left untouched.
        Map<T, AdWeight> readyAdWeightMap = new LinkedHashMap<>();
        int totalWeight = 0;
        for(Map.Entry<T, AdWeight> entry : tAdWeightMap.entrySet()){
            T tAd = entry.getKey();
            // Ads that aren't ready, or whose type doesn't match, get no interval, so only ready
            // weights count toward totalWeight.
            if(tAd.isReady() && (targetAdType == null || targetAdType == tAd.getAdType())){
                AdWeight adWeight = entry.getValue().clone();
                adWeight.minInterval = totalWeight;
                totalWeight += adWeight.weight;
                adWeight.maxInterval = totalWeight;
                readyAdWeightMap.put(tAd, adWeight);
            }
        }
        // totalWeight stays 0 when no ad is ready or none matches the type.
        if(totalWeight <= 0){
            LogTool.d("BaseAdFactory", "no ready ad , adType = " + targetAdType);
            return null;
        }
        int randomWeight = (int) RandomTool.random(0, totalWeight);
        for(Map.Entry<T, AdWeight> entry : readyAdWeightMap.entrySet()){
            // checkWeight tests minInterval <= value < maxInterval, so the intervals don't
            // overlap. For example, with ready weights 30 and 70, a draw of 30 picks the second
            // ad.
            if(entry.getValue().checkWeight(randomWeight)){
                LogTool.d("BaseAdFactory", "findReadyAd = " + entry.getKey().getPlacementId() + "\trandomWeight = " + randomWeight + "\ttotalWeight = " + totalWeight);
                return entry.getKey();
            }
        }
        // Reached only when the drawn value lies in no interval.
        return null;
    }

    @Override
    public Set<T> findReadyAds(Activity activity){
        // An empty list disables the type filter, so every ready ad is returned.
        return findReadyAds(activity, Collections.emptyList());
    }

    @Override
    public Set<T> findReadyAds(Activity activity, AdType targetAdType){
        // A null type becomes an empty list, which also accepts every type.
        List<AdType> targetAdTypeList = (targetAdType == null) ? Collections.emptyList() : Collections.singletonList(targetAdType);
        return findReadyAds(activity, targetAdTypeList);
    }

    @Override
    public Set<T> findReadyAds(Activity activity, List<AdType> targetAdTypeList){
        Map<T, AdWeight>  mTAdWeightMap = findTargetAdWrapper(activity).mTAdWeightMap;
        // Filters a copy of the ad key set, so the wrapper's map is not touched. A null or empty
        // type list accepts any type.
        Set<T> readyAdSet = Enhance.filter(new HashSet<>(mTAdWeightMap.keySet()),tAd -> tAd.isReady()
                && (
                targetAdTypeList == null || targetAdTypeList.size() == 0
                        || targetAdTypeList.contains(tAd.getAdType())
        ));
        return readyAdSet;
    }

    /**
     * 检查该广告工厂中是否还有广告实例是已经就绪的
     * @return  true-有可以显示出来的广告实例
     *          false-没有能够展示的广告实例
     */
    @Override
    public boolean checkAdReady(Activity activity){
        // True when at least one ad of any type is ready for this Activity.
        return findReadyAds(activity).size() > 0;
    }

    @Override
    public boolean checkAdReady(Activity activity, AdType targetAdType){
        return findReadyAds(activity, targetAdType).size() > 0;
    }

    /*********************************************监听器处理****************************************************/
    @Override
    public void registerPublicListener(Activity activity, L l){
        // Registering the same listener again is ignored because of the contains check.
        List<L> mPublicAdListenerList = findTargetAdWrapper(activity).mPublicAdListenerList;
        // 如果没有注册过，则进行注册操作
        if(!mPublicAdListenerList.contains(l)){
            mPublicAdListenerList.add(l);
        }
    }

    @Override
    public void unRegisterPublicListener(Activity activity, L l){
        List<L> mPublicAdListenerList = findTargetAdWrapper(activity).mPublicAdListenerList;
        // Removing a listener that was never registered leaves the list unchanged.
        mPublicAdListenerList.remove(l);
    }

    /**
     * 控制是否在广告关闭后自动请求
     * @param autoLoad
     */
    public void controlAutoLoadAfterClose(Activity activity, boolean autoLoad){
        // The flag is stored per Activity and is lost when destroyAd removes the wrapper.
        findTargetAdWrapper(activity).mapWrapper.put(auto_load_key, autoLoad);
    }

    protected boolean readAutoLoadAfterClose(Activity activity){
        // Defaults to false when the flag was never set for this Activity.
        return findTargetAdWrapper(activity).mapWrapper.opt(auto_load_key, false);
    }

}
