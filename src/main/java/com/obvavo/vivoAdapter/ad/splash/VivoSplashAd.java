/*
 * Adapts the unified platform ad of kind SPLASH to SplashAd, showing it as soon as the platform
 * reports ready and failing the load if it takes too long. loadAd arms a main-thread timer. If the
 * timer fires while isLoadingFlag is still set, the platform ad is destroyed and the listener
 * receives an error. Each show builds a full page with the title and description at the bottom,
 * and close removes that page before the listener hears onDismissed. The timeout, title and
 * description are read from the init params once, in the constructor.
 */
package com.obvavo.vivoAdapter.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavo.ads.SplashAd;
import com.obvavo.ads.impl.LoadAdConfBuildImpl;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.obvavo.vivoAdapter.ad.VivoUnifiedAdBase;
import com.vivo.mobilead.unified.VivoUnifiedAd;

/**
 * Splash: shown over the whole activity as soon as it loads, with the app's title and description at
 * the bottom; dismissed when it ends or is closed. A load that takes longer than ad_time_out_key ms
 * fails.
 */
public class VivoSplashAd extends VivoUnifiedAdBase<SplashAd, SplashAdListener, LoadAdConfBuildImpl<SplashAdListener>> {

    /**
     * Error code the listener gets when the load timer fires before the platform answers.
     */
    public static final int ERROR_CODE_TIME_OUT = -2;

    private final int mTimeOut;
    private final String mTitle;
    private final String mDesc;
    /**
     * The page added by the last findShowContainer call. onPlatformClose detaches it and clears
     * this holder.
     */
    private final ObjEmptySafety<FrameLayout> mPageSafety = ObjEmptySafety.createEmpty();
    /**
     * Bound to the main looper, so the timeout check runs on the UI thread whatever thread loadAd
     * was called from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can cancel the pending check by identity.
     */
    private final Runnable mTimeOutCheck = this::checkTimeOut;

    public VivoSplashAd(Activity activity, MapWrapper initParams, SplashAd ad) {
        super(activity, initParams, ad, new LoadAdConfBuildImpl<>(), VivoUnifiedAd.Kind.SPLASH);
        // Missing keys give a 5000 ms timeout and an empty title and description. In that case the
        // page still shows a white strip holding only the line break.
        mTimeOut = initParams.opt("ad_time_out_key", 5000);
        mTitle = initParams.opt("splash_ad_title_key", "");
        mDesc = initParams.opt("splash_ad_desc_key", "");
    }

    @Override
    public void loadAd() {
        // Cancels a check left over from an earlier load so it cannot fire against this one. The
        // new timer starts only after super.loadAd returns.
        mHandler.removeCallbacks(mTimeOutCheck);
        super.loadAd();
        mHandler.postDelayed(mTimeOutCheck, mTimeOut);
    }

    private void checkTimeOut() {
        // getAndSet reads and clears the flag in one step, so a load that has already finished
        // (flag false) is left alone. Only a load that is still pending is failed here.
        if (isLoadingFlag.getAndSet(false)) {
            // The pending platform ad is destroyed and dropped before the error goes out, e.g.
            // after the default 5000 ms with no answer.
            mPlatformAdSafety.ifPresent(VivoUnifiedAd::destroy).set(null);
            mObvavoLoadAdConf.getListenerSafety().ifPresent(listener ->
                    listener.onError(mObvavoAd, VivoAdLoader.buildVivoAdError(ERROR_CODE_TIME_OUT, "splash load timed out after " + mTimeOut + " ms")));
        }
    }

    @Override
    protected ViewGroup findShowContainer() {
        FrameLayout page = new FrameLayout(mActivityContext);
        TextView text = new TextView(mActivityContext);
        // Title and description on two lines, black on white, across the full width at the bottom
        // of the page.
        text.setText(mTitle + "\n" + mDesc);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM;
        page.addView(text, textParams);
        // The page goes into the base's container with the base's layout params. It is recorded so
        // onPlatformClose can detach it later.
        super.findShowContainer().addView(page, findShowLayoutParams());
        mPageSafety.set(page);
        return page;
    }

    @Override
    protected void onPlatformReady(SplashAdListener listener) {
        // Unlike the banner, the listener hears onAdLoaded before the ad is shown.
        listener.onAdLoaded(mObvavoAd);
        showAd();
    }

    @Override
    protected void onPlatformShow(SplashAdListener listener) {
        // Records the time of this show on ObvavoAdConfSyncManager before the listener is told.
        ObvavoAdConfSyncManager.lastCallShowSplashAdTime = System.currentTimeMillis();
        listener.onDisplayed(mObvavoAd);
    }

    @Override
    protected void onPlatformClose(SplashAdListener listener) {
        // Detaches the page if it is still attached and clears the holder, so a close with no page
        // only notifies the listener.
        mPageSafety.ifPresent(page -> ObjEmptySafety.ofNullable((ViewGroup) page.getParent()).ifPresent(parent -> parent.removeView(page))).set(null);
        listener.onDismissed(mObvavoAd);
    }
}
