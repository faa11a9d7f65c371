/*
 * Shows a splash ad in its own activity on demand. The static showHotStartAd first passes the
 * request through a filter and a minimum call interval. It then picks a random hot-start splash
 * config, falling back to native hot-start configs, stores it in a static holder and launches this
 * activity. onCreate reads that holder, loads a SplashAd with this activity as listener, and
 * finishes on error, on dismissal or after ten seconds. The static show flag is true only from
 * onDisplayed until one of those exits, which is what isShow reports.
 */
package com.obvavo.ads.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.core.ShowSplashFilter;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.R;
import com.obvavo.core.component.BaseActivity;
import com.obvavo.core.notchlib.NotchScreenManager;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.AppTool;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;

import java.util.concurrent.atomic.AtomicBoolean;

public class HotStartSplashAdActivity extends BaseActivity implements SplashAdListener {
    /**
     * Handoff from showHotStartAd to onCreate; it is set before startActivity and never cleared
     * here, so a later launch reuses the last stored config.
     */
    public static ObjEmptySafety<AdChannelGameDTO> sHotStartAdChannelGameDTO = ObjEmptySafety.createEmpty();

    /**
     * Static so isShow needs no instance; the error, dismissal and timeout paths each reset it to
     * false.
     */
    private static final AtomicBoolean sIsShowFlag = new AtomicBoolean(false);

    /**
     * When its status is set, showHotStartAd returns early after calling consumption() on it;
     * other code reaches it through getShowSplashFilter.
     */
    protected final static ShowSplashFilter sShowSplashFilter = new ShowSplashFilter();
    protected ObjEmptySafety<SplashAd> mLySplashAd = ObjEmptySafety.createEmpty();

    public static ShowSplashFilter getShowSplashFilter() {
        return sShowSplashFilter;
    }

    public static boolean isShow() {
        return sIsShowFlag.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotchScreenManager.getInstance().setDisplayInNotch(this);
        AppTool.hideVirtualButton(this);
        // Shows the logo page as a backdrop while the ad loads.
        setContentView(R.layout.obvavo_logo_page);

        // With no stored config there is nothing to load, so the activity closes at once.
        sHotStartAdChannelGameDTO.ifPresent(dto -> {
            AdType adType = AdType.positionByType(dto.getAdType(), null);
            MapWrapper wrapper = MapWrapper.create().put("ad_placement_id", dto.getId())
                    .put("adType", adType)
                    .put("ad_time_out_key", SplashLauncherAdActivity.FETCH_TIME_OUT)
                    .put("splash_ad_title_key", getResources().getString(R.string.splash_title))
                    .put("splash_ad_desc_key", getResources().getString(R.string.splash_desc));

            mLySplashAd.set(new SplashAd(this, wrapper)).ifPresent(splashAd -> {
                LogTool.d("requestSplashAd", "splashPlacementId = " + splashAd.getPlacementId());
                splashAd.loadAd(splashAd.buildLoadAdConf().setAdListener(this).build());
                // Fallback: if neither onError nor onDismissed closes the activity within 10,000
                // ms, the flag is cleared and it finishes; the state check stops a second finish
                // after a callback already closed it.
                ThreadTool.executeOnUiThreadDelay(() -> {
                    if (!isFinishing() && !isDestroyed()) {
                        sIsShowFlag.set(false);
                        finish();
                    }
                }, 10 * 1000);
            });
        }).ifNotPresent(this::finish);
    }

    public static void showHotStartAd(Activity activity) {
        if (sShowSplashFilter.getStatus()) {
            LogTool.d("HotStartSplashAdActivity", "prohibited");
            sShowSplashFilter.consumption();
            return;
        }

        long nowTime = System.currentTimeMillis();
        LogTool.d("showSplashAd", "call showSplashAd api interval time = " + (nowTime - ObvavoAdConfSyncManager.lastCallShowSplashAdTime));
        // Calls arriving sooner than the configured interval after lastCallShowSplashAdTime are
        // ignored; this method never updates that timestamp itself, the splash ad records it when shown.
        if ((nowTime - ObvavoAdConfSyncManager.lastCallShowSplashAdTime) < ObvavoAdConfSyncManager.getInstance().readCallShowSplashIntervalTime()) {
            LogTool.d("showSplashAd", "The time interval since the last call to showSplashAd api is less than the minimum interval time configured in the advertising global controller < "
                    + ObvavoAdConfSyncManager.getInstance().readCallShowSplashIntervalTime() + " >, this call is invalid");
            return;
        }

        // An empty hot-start list is mapped to absent so that the native hot-start list is tried
        // instead; a null native list ends in the warning below.
        ObjEmptySafety.ofNullable(ObvavoAdConfSyncManager.getInstance().readAdConfByAdType(AdType.SPLASH_HOT_START_AD))
                .map(adConfDTOList -> {
                    if (adConfDTOList.size() <= 0) { // 尝试查找原生开屏广告 @see AdType.NATIVE_SPLASH_HOT_START_AD
                        return null;
                    }
                    return adConfDTOList;
                })
                .ifNotPresent(it -> it.set(ObvavoAdConfSyncManager.getInstance().readAdConfByAdType(AdType.NATIVE_SPLASH_HOT_START_AD)))
                .map(Enhance::random).ifPresent(adConf -> {
                    AdType adType = AdType.positionByType(adConf.getAdType(), null);
                    // Launches only when the chosen config has an id and a type that AdType
                    // resolves; the null default of positionByType makes an unknown type block the
                    // launch.
                    if (!TextUtils.isEmpty(adConf.getId()) && adType != null) {
                        sHotStartAdChannelGameDTO.set(adConf);
                        activity.startActivity(new Intent(activity, HotStartSplashAdActivity.class));
                    } else {
                        LogTool.d("showSplashAd", "splash ad id is null , block!!!");
                    }
                }).ifNotPresent(() -> LogTool.w("HotStartSplashAdActivity", "hot start ad slot is not configured , block!!"));
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the exit transition, so the previous screen reappears
        // with no slide or fade.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Clears the flag before finishing so isShow cannot stay true after a failed load.
        sIsShowFlag.set(false);
        finish();
    }

    @Override
    public void onAdClicked(Ad ad) {
        ReportEventFactory.make().onEvent("c_Splash");
    }

    @Override
    public void onDisplayed(Ad ad) {
        sIsShowFlag.set(true);
        ReportEventFactory.make().onEvent("s_Splash");
    }

    @Override
    public void onDismissed(Ad ad) {
        // Closing on dismissal returns the user to the activity that launched this one.
        sIsShowFlag.set(false);
        ReportEventFactory.make().onEvent("dm_splash");
        finish();
    }
}
