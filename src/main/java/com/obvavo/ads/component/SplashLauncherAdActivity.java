/*
 * Adds a login step and a splash ad to the launch splash flow. The hideSoftNumberPage hook is
 * intercepted to start login. Success requests a splash ad, and failure shows a dialog with retry
 * and exit. The base hideSoftNumberPage runs when no splash config exists, when the ad errors or
 * when it is dismissed, which lets the launch continue. A centered loading animation is shown
 * meanwhile.
 */
package com.obvavo.ads.component;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.R;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.AndroidApplication;
import com.obvavo.core.component.SplashActivity;
import com.obvavo.core.dialog.DialogTool;
import com.obvavo.core.statistics.ReportEventFactory;
import com.obvavo.core.tool.AppTool;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.user.UserCenterListener;
import com.obvavo.user.UserCenterManager;
import com.obvavo.user.result.Result;
import com.zlrab.view.loading.BallZoomLoadView;
import com.zlrab.viewCore.tool.ContextExpandKt;

public class SplashLauncherAdActivity extends SplashActivity implements SplashAdListener {
    /**
     * Ad fetch timeout passed under ad_time_out_key; the hot-start splash screen reuses it.
     */
    public static final int FETCH_TIME_OUT = 5000;

    protected ObjEmptySafety<SplashAd> mLySplashAd = ObjEmptySafety.createEmpty();

    @Override
    protected void hideSoftNumberPage() {
        startLogin();
    }

    private void startLogin() {
        UserCenterManager.getInstance().doLogin(this, new UserCenterListener() {
            @Override
            public void onSuccess(int action, Result result) {
                requestSplashAd();
            }

            @Override
            public void onFailed(int action, Result result) {
                // Retry dismisses the dialog and restarts login, which can repeat any number of
                // times; exit ends the game process through AppTool.
                DialogTool.showLyDialog(SplashLauncherAdActivity.this, R.layout.dialog_login_fail)
                        .setClickListen(R.id.re_call, (dialog, view) -> {
                            dialog.dismiss();
                            startLogin();
                        }).setClickListen(R.id.exit_game, view -> {
                    AppTool.exitGameProcess(AndroidApplication.getApplication());
                });
            }
        });
    }

    private void requestSplashAd() {
        // An empty SPLASH_AD list becomes absent so that NATIVE_SPLASH_AD configs are tried, and
        // Enhance.random then picks one entry; its id and type go into the wrapper as read.
        ObjEmptySafety.ofNullable(ObvavoAdConfSyncManager.getInstance().readAdConfByAdType(AdType.SPLASH_AD))
                .map(adConfDTOList -> {
                    if (adConfDTOList.size() <= 0) { // 尝试查找原生开屏广告 @see AdType.NATIVE_SPLASH_AD
                        return null;
                    }
                    return adConfDTOList;
                }).ifNotPresent(it -> it.set(ObvavoAdConfSyncManager.getInstance().readAdConfByAdType(AdType.NATIVE_SPLASH_AD)))
                .map(Enhance::random).ifPresent(adConf -> {
            AdType adType = AdType.positionByType(adConf.getAdType(), null);
            MapWrapper wrapper = MapWrapper.create().put("ad_placement_id", adConf.getId())
                    .put("adType", adType)
                    .put("ad_time_out_key", FETCH_TIME_OUT)
                    .put("splash_ad_title_key", getResources().getString(com.obvavo.core.R.string.splash_title))
                    .put("splash_ad_desc_key", getResources().getString(com.obvavo.core.R.string.splash_desc));

            mLySplashAd.set(new SplashAd(this, wrapper)).ifPresent(splashAd -> {
                LogTool.d("requestSplashAd", "splashPlacementId = " + splashAd.getPlacementId());
                splashAd.loadAd(splashAd.buildLoadAdConf().setAdListener(this).build());
            });
        }).ifNotPresent(() -> super.hideSoftNumberPage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BallZoomLoadView ballZoomLoadView = new BallZoomLoadView(this);
        int actionBarSize = ContextExpandKt.getActionBarSize(this);
        // The loader is a square twice the action bar height, centered over the existing content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(actionBarSize * 2, actionBarSize * 2);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        addContentView(ballZoomLoadView, layoutParams);
    }

    @Override
    public void onAdLoaded(Ad ad) { }

    @Override
    public void onError(Ad ad, AdError adError) {
        LogTool.e("SplashLauncherAdActivity", "onError = " + adError.toString());
        // A failed load skips the ad and continues the launch flow.
        super.hideSoftNumberPage();
    }

    @Override
    public void onAdClicked(Ad ad) {
        ReportEventFactory.make().onEvent("c_Splash");
    }

    @Override
    public void onDisplayed(Ad ad) {
        ReportEventFactory.make().onEvent("s_Splash");
    }

    @Override
    public void onDismissed(Ad ad) {
        LogTool.e("SplashLauncherAdActivity", "onDismissed = " + ad);
        ReportEventFactory.make().onEvent("dm_splash");
        // Dismissal hands control back to the base splash flow, as on error.
        super.hideSoftNumberPage();
    }
}
