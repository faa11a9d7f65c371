/*
 * Manages floating icon ads for each Activity on top of BaseAdFactory. Ads are added per Activity
 * with a weight, shown when the synced config enables native floats, loaded on demand when none is
 * ready, and closed per Activity or per placement ID. showAd and FloatIconAdListenerImpl share
 * each Activity's FloatIconFactoryParam: showAd sets its autoShowTag before loading, and the
 * listener shows the first ad that loads while the tag is set, then clears it.
 * unRegisterTargetActivityForClass and add share one class filter list, so a blocked Activity
 * class gets no new ads and loses the ones it has.
 */
package com.obvavo.ads.factory2.floatIcon;

import android.app.Activity;

import com.obvavo.ad.AdPlatformType;
import com.obvavo.ads.Ad;
import com.obvavo.ads.FloatIconAd;
import com.obvavo.ads.component.ObvavoAdApplication;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory2.AdFactory;
import com.obvavo.ads.factory2.BaseAdFactory;
import com.obvavo.ads.listen.FloatIconAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.ads.manager.ObvavoAdFactoryManager;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FloatIconAdFactory extends BaseAdFactory<FloatIconAd , AdFactory.AdFactoryPublicListener , FloatIconFactoryParam> {

    private static final String TAG = FloatIconAdFactory.class.getSimpleName();

    //不再向这些Activity类添加浮窗广告
    private final List<Class<? extends Activity>> mFilterTargetActivityClassList = new ArrayList<>();

    /**
     * 不在指定的activity中对该类浮窗广告进行注册 , 即展示该activity不需要显示该类浮窗广告
     */
    public void unRegisterTargetActivityForClass(List<Class<? extends Activity>> targetActivityClassList){
        mFilterTargetActivityClassList.addAll(targetActivityClassList);

        // Activities that already hold ads have their shown ads closed and are emptied too, so the
        // filter covers screens already open as well as later add calls.
        findGlobalAd(globalAdEntry -> {
            if(targetActivityClassList.contains(globalAdEntry.getKey().getClass())){
                LogTool.w(TAG , "unlock float icon ad bound to target activity [ " + globalAdEntry.getKey().getClass().getName() + " ] , size = " + globalAdEntry.getValue().mTAdWeightMap.size());
                // Closing must come before the clear, because closeAd walks this same weight map;
                // clearing first would leave shown ads on screen with no reference left to close
                // them.
                closeAd(globalAdEntry.getKey());
                globalAdEntry.getValue().mTAdWeightMap.clear();
            }
        });
    }

    @Override
    public void add(Activity targetActivity , FloatIconAd floatIconAd , int adWeight) {
        if(!mFilterTargetActivityClassList.contains(targetActivity.getClass())){
            super.add(targetActivity , floatIconAd , adWeight);
        }else{
            LogTool.w(TAG , "Refuse to add floating window ads to target activity [ " + targetActivity.getClass().getName() + " ]");
        }
    }

    @Override
    public boolean isShow(Activity targetActivity) {
        // True as soon as any ad bound to the Activity is showing; an Activity with no ads gives
        // false.
        final Set<FloatIconAd> floatIconAdSet = findTargetAdWrapper(targetActivity).mTAdWeightMap.keySet();
        for(FloatIconAd floatIconAd : floatIconAdSet){
            if(floatIconAd.isShow()){
                return true;
            }
        }
        return false;
    }

    @Override
    protected FloatIconFactoryParam createParam(Activity targetActivity) {
        // Each Activity gets its own param and a listener bound to that Activity, which is how
        // onAdLoaded later finds the right autoShowTag.
        return new FloatIconFactoryParam(new FloatIconAdListenerImpl(targetActivity));
    }

    public void showAd(Activity targetActivity) {
        if(ObvavoAdConfSyncManager.getInstance().checkNativeFloatIsEnabled()) {
            FloatIconAd floatIconAd = findReadyAd(targetActivity);
            if (floatIconAd != null) {
                // For the VIVO platform type, every other showing ad that findFilterGlobalAd hands
                // over for this placement ID is closed first, sparing the ad about to be shown.
                if (ObvavoAdApplication.queryAdPlatform() == AdPlatformType.VIVO) {
                    closeAdByPlacementIdFilterTargetAd(floatIconAd.getPlacementId() , floatIconAd);
                }

                floatIconAd.showAd();
                LogTool.d(TAG, "call float icon showAd , placementId = " + floatIconAd.getPlacementId());
            } else {
                final FloatIconFactoryParam param = findTargetAdWrapper(targetActivity).mParam;
                // The tag is set before loading so that the first ad to report onAdLoaded is
                // shown; e.g. with unready ads A and B, both load, A arrives first and shows,
                // clearing the tag, and B stays loaded but hidden.
                param.autoShowTag.set(true);

                LogTool.d(TAG, "float icon ad not ready , requesting...");
                loadAd(targetActivity, param.mFloatIconAdListener);
            }
        }else{
            LogTool.e("Request to display native floating ad was rejected , because it was not enabled");
        }
    }

    /**
     * 对FloatIconAd开启定时刷新
     */
    public void startTimedRefresh(Activity targetActivity){
        final BaseAdFactory.AdWrapper<FloatIconAd , AdFactory.AdFactoryPublicListener , FloatIconFactoryParam> wrapper = findTargetAdWrapper(targetActivity);
        // One refresh task per Activity, so a second call schedules nothing; the field is not
        // reset when the task cancels itself, so later calls also do nothing for that Activity.
        if(wrapper.mParam.mFloatIconAdTimedRefreshTask == null){
            final FloatIconAdTimedRefreshTask floatIconAdTimedRefreshTask = new FloatIconAdTimedRefreshTask(targetActivity);
            // The interval serves as both the first delay and the period, so the first refresh
            // fires one interval after this call.
            ThreadTool.submitTimedPollingTask(floatIconAdTimedRefreshTask, FloatIconAdTimedRefreshTask.REFRESH_FLOAT_ICON_INTERVAL_TIME, FloatIconAdTimedRefreshTask.REFRESH_FLOAT_ICON_INTERVAL_TIME);
            wrapper.mParam.mFloatIconAdTimedRefreshTask = floatIconAdTimedRefreshTask;
        }
    }

    private void loadAd(Activity targetActivity , FloatIconAdListener floatIconAdListener) {
        final Set<FloatIconAd> floatIconAdSet = findTargetAdWrapper(targetActivity).mTAdWeightMap.keySet();

        Enhance.forEach(floatIconAdSet, floatIconAd -> {
            // Ready ads are skipped so a load request does not discard ads already loaded; each
            // reload gets a new load config carrying the Activity's listener.
            if (!floatIconAd.isReady()) {
                floatIconAd.buildLoadAdConf()
                        .setAdListener(floatIconAdListener)
                        .build();

                floatIconAd.loadAd();
                LogTool.d(TAG, "call float icon loadAd , placementId = " + floatIconAd.getPlacementId());
            }
        });
    }

    public void closeAd(Activity targetActivity) {
        final Set<FloatIconAd> floatIconAdSet = findTargetAdWrapper(targetActivity).mTAdWeightMap.keySet();
        Enhance.forEach(floatIconAdSet, floatIconAd -> {
            // Only showing ads are closed; hidden or unready ads stay in the map untouched.
            if(floatIconAd.isShow()){
                floatIconAd.closeAd();
            }
        });
    }

    public void closeAdByPlacementId(String placementId){
        findFilterGlobalAd(floatIconAd -> {
            if(floatIconAd.isShow()){
                floatIconAd.closeAd();
            }
        } , placementId);
    }

    /**
     * 对vivo浮窗广告特殊处理 , 对全局目标广告进行关闭 , 除去目标广告对象
     */
    public void closeAdByPlacementIdFilterTargetAd(String placementId , FloatIconAd targetFloatIconAd) {
        findFilterGlobalAd(floatIconAd -> {
            // Reference comparison, so the ad being shown is spared even though it shares the
            // placement ID.
            if(targetFloatIconAd != floatIconAd && floatIconAd.isShow()){
                floatIconAd.closeAd();
            }
        }, placementId);
    }


    /**
     * Holds only the Activity; the param is looked up through the factory manager on each load, so
     * the current autoShowTag is read.
     */
    protected static class FloatIconAdListenerImpl implements FloatIconAdListener {

        private final Activity mActivity;

        public FloatIconAdListenerImpl(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(Ad ad, AdError error) {
            LogTool.e(TAG, "receive onError ,  placementId = " + ad.getPlacementId() + "\t" + error.toString());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            LogTool.d(TAG, "receive onAdLoaded , placementId = " + ad.getPlacementId());

            final FloatIconFactoryParam param = ObvavoAdFactoryManager.findFloatIconAdFactory().findTargetAdWrapper(mActivity).mParam;
            ObjEmptySafety.ofNullable(ad).
                    map(tempAd -> ((tempAd instanceof FloatIconAd) ? (FloatIconAd) tempAd : null)).
                    map(tempAd -> { //控制调用
                        // Loads that arrive with no pending showAd, such as a second ad finishing
                        // after the first was shown, stop here.
                        if(!param.autoShowTag.get()){
                            return null;
                        }
                        return tempAd;
                    }).
                    ifPresent(tempAd -> {
                        LogTool.d(TAG, "current Activity float icon autoShowTag = [ " + param.autoShowTag.get() + " ] , call float icon showAd , placementId = " + ad.getPlacementId());

                        if (ObvavoAdApplication.queryAdPlatform() == AdPlatformType.VIVO) {
                            ObvavoAdFactoryManager.findFloatIconAdFactory().closeAdByPlacementIdFilterTargetAd(tempAd.getPlacementId() , tempAd);
                        }

                        tempAd.showAd();
                        // Cleared after showing so that each pending request auto-shows only one
                        // ad.
                        param.autoShowTag.set(false);
                    });
        }

        @Override
        public void onAdClicked(Ad ad) {
            LogTool.d(TAG, "receive onAdClicked , placementId = " + ad.getPlacementId());
        }

        @Override
        public void onAdClose(Ad ad) {
            LogTool.d(TAG, "receive onAdClose , placementId = " + ad.getPlacementId());
        }

        @Override
        public void onAdShow(Ad ad) {
            LogTool.d(TAG, "receive onAdShow , placementId = " + ad.getPlacementId());
        }
    }

}
