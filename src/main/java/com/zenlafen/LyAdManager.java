/*
 * Bridges string commands from the game to an ad SDK through one eagerly created shared instance.
 * onJniCall packs a command name and argument into a Message for a main-looper Handler, whose
 * handleMessage hands them to callJava, which dispatches to showAd, hideAd, the user centre or
 * Unity. init must run first: it stores the activity, builds the ad objects and starts loading the
 * reward video, both interstitials and the native ad. Listeners reload ads after they close, and
 * in Mi mode the banner and interstitial listeners start cooldowns that Timer tasks later clear. A
 * granted reward loops back through onJniCall as a GetReward command.
 */
package com.zenlafen;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fakerandroid.boot.FakerActivity;
import com.fakerandroid.boot.Logger;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.R;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.user.UserCenter;
import com.obvavo.user.UserCenterManager;
import com.unity3d.player.UnityPlayer;
import com.yd.sdk.ad.IAd;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告处理
 */
public class LyAdManager {
    /**
     * Created when the class loads; getInstance always returns this same object, and the private
     * constructor blocks other instances.
     */
    private static LyAdManager instance = new LyAdManager();
    /**
     * Each ad field stays null until init builds it; isReady, showAd and hideAd dereference them,
     * so init must come first.
     */
    private RewardVideoAd rewardVideoAd;
    private InterstitialAd interstitialAd;
    private InterstitialAd normalInterstitialAd;
    private BannerAd bannerAd;

    /**
     * Message.what tag that handleMessage checks before treating obj as the command map.
     */
    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * May be called from any thread: the command is queued on the main-looper handler, so callJava
     * runs later on the main thread, in posting order.
     */
    public void onJniCall(String func, String args){
        Logger.log("ssssssssssssss " + func);

        // The keys func and arg are the ones handleMessage reads back.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("func",func);
        hashMap.put("arg",args);
        Message message = new Message();
        message.what = HANDLER_MSG_CALLJAVA;
        message.obj = hashMap;
        handler.sendMessage(message);
    }

    private void callJava(String func){
        callJava(func,"");
    }

    /**
     * Maps a command name to an action; names with no case fall to default and do nothing. It is
     * reached only from handleMessage, so every branch, including the Toast path in showAd,
     * executes on the main thread.
     */
    private void callJava(String func, String arg){
        Log.d("zzh", "ssssaaa " + func);
        switch (func){
            // Reached when the reward hook installed by init reports success; forwards to the
            // activity's static adManager.
            case "GetReward": FakerActivity.adManager.GetReward(); break;
            case "LoadedAd": UnityPlayer.UnitySendMessage("SDKManagers/AdManager", "OnAdSucessToLoad", IAd.AdType.Reward.toString());break;
            case "openMoreGames": UserCenterManager.getInstance().jumpLeisureSubject(m_activity);break;
            case "showRewardedVideo": LyAdManager.getInstance().showAd(LyAdType.Video);break;
            case "showNormalPlaque": {
                Log.d("aaaa","showNormalPlaque ");
                LyAdManager.getInstance().showAd(LyAdType.NormalInterstitial);break;}
            case "showPlaque": {
                Log.d("aaaa","showPlaque ");
                LyAdManager.getInstance().showAd(LyAdType.Interstitial);break;}
            // Only the banner and native cases pass arg on; the other show commands use the
            // one-argument showAd, which supplies center.
            case "showBanner": LyAdManager.getInstance().showAd(LyAdType.Banner, arg);break;
            case "hideBanner": LyAdManager.getInstance().hideAd(LyAdType.Banner);break;
            case "showNativeSplash": LyAdManager.getInstance().showAd(LyAdType.NativeSplash);break;
            // arg must be two space-separated integers, such as 700 0, because showAd later hands
            // it to setNativeAdPos.
            case "showNativeAd": LyAdManager.getInstance().showAd(LyAdType.NativeAd, arg);break;
            case "hideNativeAd": LyAdManager.getInstance().hideAd(LyAdType.NativeAd);break;
            case "BackButton_Press":
                // The process exits only if the exit listener reports true; false leaves the game
                // running.
                UserCenterManager.getInstance().exitGame(m_activity, new UserCenter.ExitListener() {
                    @Override
                    public void result(boolean b) {
                        Log.d("zzh", "BackButton_Press result " + b);
                        if(b){
                            System.exit(0);
                        }
                    }
                });
                break;
                default:
        }
    }

    /**
     * Receives the outcome of a reward video; rewardVideoAdListener only ever passes true.
     */
    public interface RewardAdCallFuncListener {
        void callResult(boolean result);
    }
    /**
     * init reads this when it picks the native and splash ad types, so it must be set before init;
     * showAd, hideAd and the listeners also read it at call time to apply the cooldowns.
     */
    public boolean isMi = false;

    /**
     * Bound to the main looper, so messages from onJniCall are handled on the UI thread whatever
     * thread sent them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_MSG_CALLJAVA){
                // Unchecked cast: onJniCall is the only sender of this what value, and it always
                // attaches a HashMap of strings.
                HashMap<String,String> data = (HashMap<String, String>) msg.obj;
                String func = data.get("func");
                String arg = data.get("arg");
                callJava(func,arg);
            }
            super.handleMessage(msg);
        }
    };

    public static LyAdManager getInstance() {
        return instance;
    }

    private LyAdManager() {
    }

    private FakerActivity m_activity = null;
    private RewardAdCallFuncListener listener = null;
    private SplashAd splashAd;
    private NativeAd nativeAd;

    public void setRewardVideoAdCallFunc(RewardAdCallFuncListener listener){
        this.listener = listener;
    }

    /**
     * Must run before any command reaches callJava, since every show and hide branch uses the ad
     * objects built here.
     */
    public void init(final FakerActivity activity) {
        m_activity = activity;

        // Installs the default reward hook: a granted reward becomes a GetReward command, queued
        // like any other.
        setRewardVideoAdCallFunc(new LyAdManager.RewardAdCallFuncListener() {
            @Override
            public void callResult(boolean result) {
                if(result){
                    onJniCall("GetReward", "");
                }
            }
        });

        Log.d("zzh", "adImp.obtainRewardAdId() " + activity.obtainRewardAdId());
        {
            // Each block builds a placement map from the activity's id getter and an SDK ad type,
            // then creates the ad; banner and splash are not loaded here.
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainRewardAdId());
            mw.put("adType", AdType.REWARD_VIDEO_AD);

            rewardVideoAd = new RewardVideoAd(activity, mw);
            Ad.LoadAdConf loadAdConf = rewardVideoAd.buildLoadAdConf()
                    .setAdListener(rewardVideoAdListener)
                    .build();
            rewardVideoAd.loadAd(loadAdConf);
        }

        {
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainIntersAdId());
            mw.put("adType", AdType.INTERSTITIAL_VIDEO_AD);

            interstitialAd = new InterstitialAd(activity, mw);
            Ad.LoadAdConf loadAdConf = interstitialAd.buildLoadAdConf()
                    .setAdListener(interstitialAdListener)
                    .build();
            interstitialAd.loadAd(loadAdConf);
        }

        {
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainNormalIntersAdId());
            mw.put("adType", AdType.INTERSTITIAL_AD);

            normalInterstitialAd = new InterstitialAd(activity, mw);
            Ad.LoadAdConf loadAdConf = normalInterstitialAd.buildLoadAdConf()
                    .setAdListener(normalInterstitialAdListener)
                    .build();
            normalInterstitialAd.loadAd(loadAdConf);
        }

        {
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainBannerAdId());
            mw.put("adType", AdType.BANNER_AD);

            // The banner view is attached at the bottom centre now, 220 pixels tall and as wide as
            // its content, but gets no ad until showAd(Banner) loads one.
            bannerAd = new BannerAd(activity, mw);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 220);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// 下部居中

            activity.addContentView(bannerAd, lp);
            // Kept so showAd can reset the gravity later.
            bannerLayoutParams = lp;
        }

        {
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainNativeAdId());
            // Mi mode uses the plain native type; otherwise the template type.
            if(isMi) {
                mw.put("adType", AdType.NATIVE_AD);
            }else {
                mw.put("adType", AdType.NATIVE_TEMPLATE_AD);
            }
            nativeAd = new NativeAd(activity, mw);
            // The same params object is passed to setLayoutParams and then resized by
            // setNativeAdPos; later showAd calls mutate it again instead of replacing it.
            nativeAdLayoutParams = new FrameLayout.LayoutParams(800,600);
            NativeAd.NativeAdConfigBuilder loadAdConf = (NativeAd.NativeAdConfigBuilder) nativeAd.buildLoadAdConf()
                    .setAdListener(nativeAdListener);

            loadAdConf.setLayoutParams(nativeAdLayoutParams);
            nativeAd.loadAd(loadAdConf);
            // Default position: 700 puts the top margin at 70 percent of screen height, and 0
            // picks the smaller size.
            setNativeAdPos("700 0");
        }

        {
            MapWrapper mw = MapWrapper.create();
            mw.put("ad_placement_id", activity.obtainSplashAdId());
            if(isMi) {
                mw.put("adType", AdType.NATIVE_SPLASH_AD);
            }else {
                mw.put("adType", AdType.SPLASH_AD);
            }
            // Title and description come from the SDK's string resources; the splash is only
            // created here and is loaded on showNativeSplash.
            mw.put("splash_ad_title_key", m_activity.getResources().getString(R.string.splash_title));
            mw.put("splash_ad_desc_key", m_activity.getResources().getString(R.string.splash_desc));
            splashAd = new SplashAd(activity, mw);
        }
    }

    private FrameLayout.LayoutParams nativeAdLayoutParams;
    /**
     * Converts a position string into pixel sizes on nativeAdLayoutParams. The first number is the
     * top offset in thousandths of screen height; the second chooses 650 by 480 or, when it is 1,
     * 1000 by 800, both in thousandths of screen width. A string without two space-separated
     * integers throws from the array index or parseInt.
     */
    private void setNativeAdPos(String pos){
        String[] data = pos.split(" ");
        int top = Integer.parseInt(data[0]);
        int type = Integer.parseInt(data[1]);
        DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;

        int innerWidth = 650;
        int innerHeight = 480;

        if(type == 1){
            innerWidth = 1000;
            innerHeight = 800;
        }

        // Example on a 1080 by 1920 screen with 700 0: margin 700*1920/1000 = 1344, width
        // 650*1080/1000 = 702, height 480*1080/1000 = 518.4, truncated to 518.
        int containerTopMargin = (int) (top * height / (1000.0f));
        int containerWidth = 0;
        if(innerWidth > 0){
            containerWidth = (int) (innerWidth * width / (1000.0f));
        }else if(innerWidth == -1 || innerWidth == -2){
            containerWidth = innerWidth;
        }else if(innerWidth < -10){
            containerWidth = innerWidth * -1;
        }

        int containerHeight = 0;
        if(innerHeight > 0){
            // Height scales by screen width, not height, so the box keeps the 650:480 or 1000:800
            // ratio on any screen.
            containerHeight = (int) (innerHeight * width / (1000.0f));
        }else if(innerHeight == -1 || innerHeight == -2){
            containerHeight = innerHeight;
        }else if(innerHeight < -10){
            containerHeight = innerHeight * -1;
        }

        nativeAdLayoutParams.width = containerWidth;
        nativeAdLayoutParams.height = containerHeight;

        Log.d("zzh", "containerTopMargin " + containerTopMargin);
        nativeAdLayoutParams.topMargin = containerTopMargin; //顶部向下偏移

    }

    /**
     * Reloads after a close or a click so a later showAd(NativeAd) may find it ready; errors and
     * loads are only logged.
     */
    NativeAdListener nativeAdListener = new NativeAdListener(){

        @Override
        public void onAdClose(Ad ad) {
            Log.d("zzh", "nativeAd onAdClose ");
            nativeAd.loadAd();
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", "nativeAd onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", "nativeAd onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("zzh", "nativeAd onAdClicked ");
            nativeAd.loadAd();
        }
    };

    /**
     * Runs task once after time milliseconds on a new Timer's background thread, not the main
     * thread.
     */
    private void delayTime(TimerTask task, Long time) {
        Timer timerDelay = new Timer();
        // wrapped so that the same task can be scheduled more than once
        timerDelay.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, time);
    }

    /**
     * Maps an ad type to its SDK readiness check; NativeSplash has no case and yields false.
     */
    private boolean isReady(LyAdType adType) {
        boolean isReady = false;
        switch (adType) {
            case Banner:
                isReady = bannerAd.isReady();
                break;
            case Interstitial:
                isReady = interstitialAd.isReady();
                break;
            case Video:
                isReady = rewardVideoAd.isReady();
                break;
            case NativeAd:
                isReady = nativeAd.isReady();
                break;
            case NormalInterstitial:
                isReady = normalInterstitialAd.isReady();
                break;
        }
        return isReady;
    }

    /**
     * Time of the last Mi-mode banner close, compared against the cooldown by bannerTimerTask.
     */
    private long lastCloseBannerTime = 0;
    /**
     * 30 000 ms, or 30 s: the Mi cooldown after a banner or either interstitial closes.
     */
    private final long SHOW_AD_INTERVAL_TIME = 30000;
    /**
     * bannerMiTimeFlag is true while the Mi banner cooldown runs and makes showAd(Banner) return
     * early; bannerMiHideFlag records a hideBanner so the end of the cooldown does not bring the
     * banner back.
     */
    private boolean bannerMiTimeFlag = false;
    private boolean bannerMiHideFlag = false;

    /**
     * Runs on a Timer thread. The elapsed check matters when closes overlap: closes at 0 s and 10
     * s schedule runs at 30 s and 40 s; the first sees only 20 s since the latest close and does
     * nothing, while the second clears the flag.
     */
    TimerTask bannerTimerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("zzh", "bannerTimerTask");
            if (System.currentTimeMillis() - lastCloseBannerTime >= SHOW_AD_INTERVAL_TIME) {
                bannerMiTimeFlag = false;

                if (!bannerMiHideFlag) {
                    // Re-requests the banner with the layout string remembered from the last
                    // showAd.
                    m_activity.onJniCall("showBanner", bannerLy);
                }
            }
        }
    };
    private FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Layout string from the last showAd(Banner), or center before any.
     */
    private String bannerLy = "center";

    private void showAd(LyAdType adType){
        showAd(adType, "center");
    }
    /**
     * Reached only through callJava, so it runs on the main thread. For interstitials, native and
     * video, a ready ad is shown, and an ad that is not ready is loaded for a later call instead.
     */
    private void showAd(LyAdType adType, String ly) {
        switch (adType) {
            case Banner:
                // During the Mi cooldown the request is dropped, not queued; bannerTimerTask
                // re-shows it later unless hideBanner came in between.
                if (isMi && bannerMiTimeFlag) {
                    return;
                }

                Log.d("zzh", "lastCloseBannerTime~~~");
                bannerAd.setVisibility(View.VISIBLE);
                if (isMi) {
                    bannerMiHideFlag = false;
                }

                {
                    // Each show loads a fresh banner ad into the view attached by init.
                    Ad.LoadAdConf loadAdConf = bannerAd.buildLoadAdConf()
                            .setAdListener(bannerAdListener)
                            .build();
                    bannerAd.loadAd(loadAdConf);
                }

                // ly is only stored for the cooldown re-show; the gravity below is bottom centre
                // whatever ly holds.
                bannerLy = ly;

                bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// 下部居中
                break;
            case Interstitial:
                if (isReady(LyAdType.Interstitial)) {
                    // The cooldown is checked only once the ad is ready, so a request during the
                    // cooldown either starts a load or does nothing.
                    if (isMi && interstitialMiTimeFlag) {
                        return;
                    }
                    interstitialAd.showAd();
                } else {
                    interstitialAd.loadAd();
                }
                break;
            case NormalInterstitial:
                if (isReady(LyAdType.NormalInterstitial)) {
                    if (isMi && normalInterstitialMiTimeFlag) {
                        return;
                    }
                    normalInterstitialAd.showAd();
                } else {
                    normalInterstitialAd.loadAd();
                }
                break;
            case NativeAd:
                if (isReady(LyAdType.NativeAd)) {
                    nativeAd.showAd();
                    // Position is applied 100 ms after showAd, on the main thread.
                    delayTime(new TimerTask() {
                        @Override
                        public void run() {
                            m_activity.runOnUiThread(() -> setNativeAdPos(ly));
                        }
                    }, 100L);
                } else {
                    nativeAd.loadAd();
                }
                break;
            case Video:
                if (isReady(LyAdType.Video)) {
                    rewardVideoAd.showAd();
                } else {
                    rewardVideoAd.loadAd();
                    // A user-visible notice alongside the reload; no reward is granted on this
                    // path.
                    showToast("视频没有准备好~");
                }
                break;
            case NativeSplash:
                // Loads the splash built in init with a listener that only logs; this type has no
                // readiness check.
                Ad.LoadAdConf splashLoadAdConf = splashAd.buildLoadAdConf()
                        .setAdListener(splashAdListener)
                        .build();
                splashAd.loadAd(splashLoadAdConf);
                break;
        }
    }

    /**
     * Only the banner and native types are handled; any other type does nothing.
     */
    private void hideAd(LyAdType adType) {
        switch (adType) {
            case Banner:
                if (nativeAd != null) {
                    // The banner view stays attached; only its visibility changes, and
                    // showAd(Banner) makes it visible again.
                    bannerAd.setVisibility(View.GONE);
                }
                if (isMi) {
                    // Stops bannerTimerTask from re-showing the banner after a Mi cooldown.
                    bannerMiHideFlag = true;
                }
                break;
            case NativeAd:
                if (nativeAd != null && nativeAd.isShow()) {
                    nativeAd.closeAd();
                }
                break;
        }
    }

    /**
     * Cooldown state for this interstitial; the normal interstitial keeps its own copy below, so
     * the two cool down independently.
     */
    private long lastCloseInterstitialAdTime = 0;
    private boolean interstitialMiTimeFlag = false;

    /**
     * Same overlap check as bannerTimerTask, but it only clears the flag and shows nothing.
     */
    TimerTask interstitialAdTimerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("zzh", "interstitialAdTimerTask");
            if (System.currentTimeMillis() - lastCloseInterstitialAdTime >= SHOW_AD_INTERVAL_TIME) {
                interstitialMiTimeFlag = false;
            }
        }
    };
    private final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onDisplayed(Ad ad) {
            Log.d("zzh", "InterstitialAdListener onDisplayed ");
        }

        @Override
        public void onDismissed(Ad ad) {
            Log.d("zzh", "InterstitialAdListener onDismissed ");
            // Reloads at once so an ad can be ready when the cooldown ends.
            interstitialAd.loadAd();
            if (isMi) {
                interstitialMiTimeFlag = true;
                lastCloseInterstitialAdTime = System.currentTimeMillis();
                delayTime(interstitialAdTimerTask, SHOW_AD_INTERVAL_TIME);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", "InterstitialAdListener onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", "InterstitialAdListener onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    };

    private long normalLastCloseInterstitialAdTime = 0;
    private boolean normalInterstitialMiTimeFlag = false;

    /**
     * Mirrors interstitialAdTimerTask for the normal interstitial's own fields.
     */
    TimerTask normalInterstitialAdTimerTask = new TimerTask() {
        @Override
        public void run() {
            Log.d("zzh", "normalInterstitialAdTimerTask");
            if (System.currentTimeMillis() - normalLastCloseInterstitialAdTime >= SHOW_AD_INTERVAL_TIME) {
                normalInterstitialMiTimeFlag = false;
            }
        }
    };
    private final InterstitialAdListener normalInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onDisplayed(Ad ad) {
            Log.d("zzh", "normalInterstitialAdListener onDisplayed ");
        }

        @Override
        public void onDismissed(Ad ad) {
            Log.d("zzh", "normalInterstitialAdListener onDismissed ");
            normalInterstitialAd.loadAd();
            if (isMi) {
                normalInterstitialMiTimeFlag = true;
                normalLastCloseInterstitialAdTime = System.currentTimeMillis();
                delayTime(normalInterstitialAdTimerTask, SHOW_AD_INTERVAL_TIME);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", "normalInterstitialAdListener onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", "normalInterstitialAdListener onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    };

    /**
     * Only onReward reaches game code; play failures and errors are logged without a reward.
     */
    private final RewardVideoAdListener rewardVideoAdListener = new RewardVideoAdListener() {
        @Override
        public void onRewardVideoPlayStart(Ad ad) {
            Log.d("zzh", "onRewardVideoPlayStart ");
        }

        @Override
        public void onRewardVideoPlayEnd(Ad ad) {
            Log.d("zzh", "onRewardVideoPlayEnd ");
        }

        @Override
        public void onRewardVideoPlayFailed(Ad ad, AdError error) {
            Log.d("zzh", "onRewardVideoPlayFailed ");
        }

        @Override
        public void onRewardVideoClose(Ad ad) {
            Log.d("zzh", "onRewardVideoClose ");
            // Reloads after every close so the next showRewardedVideo can find it ready.
            rewardVideoAd.loadAd();
        }

        @Override
        public void onReward(Ad ad) {
            Log.d("zzh", "onReward ");
            // With the hook from init, this queues GetReward on the main handler.
            if (listener != null) {
                listener.callResult(true);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", "RewardVideoAdListener onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", "RewardVideoAdListener onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("zzh", "onAdClicked ");
        }
    };

    /**
     * Only a close has an effect, and only in Mi mode: it starts the banner cooldown.
     */
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdClose(Ad ad) {
            Log.d("zzh", " BannerAdListener onAdClose");
            if (isMi) {
                bannerMiTimeFlag = true;
                lastCloseBannerTime = System.currentTimeMillis();
                delayTime(bannerTimerTask, SHOW_AD_INTERVAL_TIME);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", " BannerAdListener onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", " BannerAdListener onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("zzh", " BannerAdListener onAdClicked ");
        }
    };

    /**
     * Every callback only logs, so splash outcomes never reach the game.
     */
    private SplashAdListener splashAdListener = new SplashAdListener() {
        @Override
        public void onDisplayed(Ad ad) {
            Log.d("zzh", "SplashAdListener onDisplayed ");
        }

        @Override
        public void onDismissed(Ad ad) {
            Log.d("zzh", "SplashAdListener onDismissed ");
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Log.d("zzh", "SplashAdListener onError " + error);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.d("zzh", "SplashAdListener onAdLoaded ");
        }

        @Override
        public void onAdClicked(Ad ad) {
            Log.d("zzh", "SplashAdListener onAdClicked ");
        }
    };

    /**
     * Uses the stored activity as context; reached from showAd on the main thread.
     */
    private void showToast(String content) {
        Toast.makeText(m_activity, content, Toast.LENGTH_SHORT).show();
    }
}
