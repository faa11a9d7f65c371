/*
 * Robolectric tests take each ad kind (reward video, interstitial, float icon, banner, native
 * template, splash) through load, show and close on a plain Activity. One recorder listener
 * appends each callback name to calls. After each step a test compares the whole call list and the
 * ad's isReady/isShow pair, and finds on-screen views by content description such as "close" or
 * "ad:NATIVE". Time moves only when idle advances the main looper, so waits such as 300 ms after
 * load, 2000 ms of video and the splash's display time are hit exactly.
 */
package com.obvavo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.*;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.MapWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each ad kind through its facade, the vivo loader and its adapter, on the vivo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdKindsTest {
    private Activity activity;
    /**
     * Callbacks in the order they arrived; Rec appends to it and assertCalls compares the full
     * list.
     */
    private final List<String> calls = new ArrayList<>();
    private final Rec rec = new Rec();

    @Before
    public void setUp() {
        // The app's float icons would share the screen with the ad under test.
        ReflectionHelpers.setField(ObvavoAdConfSyncManager.getInstance(), "mNativeFloatEnabled", false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static MapWrapper params(String id, AdType type) {
        return MapWrapper.create().put("ad_placement_id", id).put("adType", type);
    }

    private View find(String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(android.R.id.content).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Returns the first match in tree order, or null when nothing matches, which the tests use
        // to check that views are gone.
        return found.isEmpty() ? null : found.get(0);
    }

    private void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), calls);
    }

    private static void assertState(Ad ad, boolean ready, boolean show) {
        // The messages "ready" and "show" tell which flag failed.
        assertEquals("ready", ready, ad.isReady());
        assertEquals("show", show, ad.isShow());
    }

    @Test
    public void rewardVideoStartsEndsRewardsThenCloses() {
        RewardVideoAd ad = new RewardVideoAd(activity, params("r1", AdType.REWARD_VIDEO_AD));
        ad.loadAd(ad.buildLoadAdConf().setAdListener(rec).build());
        idle(300);
        assertCalls("onAdLoaded");
        assertState(ad, true, false);
        // Play start is reported as soon as showAd is called, with no idle needed.
        ad.showAd();
        assertState(ad, true, true);
        assertCalls("onAdLoaded", "onRewardVideoPlayStart");
        // After 2000 ms the close click gives play end, reward and close in that order, and the ad
        // is no longer ready.
        idle(2000);
        find("close").performClick();
        assertCalls("onAdLoaded", "onRewardVideoPlayStart", "onRewardVideoPlayEnd", "onReward", "onRewardVideoClose");
        assertState(ad, false, false);
    }

    @Test
    public void interstitialAndFloatIconShowThenClose() {
        InterstitialAd inters = new InterstitialAd(activity, params("i1", AdType.INTERSTITIAL_AD));
        inters.loadAd(inters.buildLoadAdConf().setAdListener(rec).build());
        loadShowClose(inters, "onDisplayed", "onDismissed");
        // Clears the log so the float icon is checked from an empty list.
        calls.clear();
        FloatIconAd icon = new FloatIconAd(activity, params("f1", AdType.FLOAT_AD));
        icon.loadAd(icon.buildLoadAdConf().setAdListener(rec).build());
        loadShowClose(icon, "onAdShow", "onAdClose");
    }

    /**
     * Shared path for the interstitial and the float icon, which differ only in the names of their
     * shown and closed callbacks.
     */
    private void loadShowClose(Ad ad, String shown, String closed) {
        idle(300);
        assertCalls("onAdLoaded");
        assertState(ad, true, false);
        ad.showAd();
        assertCalls("onAdLoaded", shown);
        assertState(ad, true, true);
        find("close").performClick();
        assertCalls("onAdLoaded", shown, closed);
        assertState(ad, false, false);
        // After closing, no close view is left on screen.
        assertNull(find("close"));
    }

    @Test
    public void bannerShowsItselfInsideItsViewWhenLoadedAndCloses() {
        BannerAd banner = new BannerAd(activity, params("b1", AdType.BANNER_AD));
        activity.addContentView(banner, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        banner.loadAd(banner.buildLoadAdConf().setAdListener(rec).build());
        idle(300);
        assertCalls("onAdLoaded");
        // A banner placed in its own view counts as shown right after load, without any showAd
        // call, and its first child is tagged ad:BANNER.
        assertState(banner, true, true);
        assertEquals("ad:BANNER", banner.getChildAt(0).getContentDescription());
        find("close").performClick();
        assertCalls("onAdLoaded", "onAdClose");
        assertState(banner, false, false);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void nativeShowsWithLayoutParamsAndCtaDirectionThenCloses() {
        NativeAd ad = new NativeAd(activity, params("n1", AdType.NATIVE_TEMPLATE_AD));
        // 600x200 at top centre; the slot must use this exact object, as assertSame checks below.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(600, 200, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The cast gives access to setLayoutParams and setCtaDirection; with direction 1 the CTA
        // sits at the end and is centred vertically.
        ad.loadAd(((NativeAd.NativeAdConfigBuilder) ad.buildLoadAdConf()).setLayoutParams(lp).setCtaDirection(1).setAdListener(rec).build());
        idle(300);
        ad.showAd();
        assertState(ad, true, true);
        ViewGroup slot = (ViewGroup) find("ad:NATIVE").getParent();
        assertSame(lp, slot.getLayoutParams());
        assertSame(activity.findViewById(android.R.id.content), slot.getParent());
        // The CTA is the slot's last child.
        TextView cta = (TextView) slot.getChildAt(slot.getChildCount() - 1);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) cta.getLayoutParams()).gravity);
        cta.performClick();
        find("close").performClick();
        assertCalls("onAdLoaded", "onAdClicked", "onAdClose");
        assertState(ad, false, false);
        // Closing detaches the slot from the content view.
        assertNull(slot.getParent());
    }

    @Test
    public void splashShowsItselfOnLoadAndIsDismissedAfterSplashTime() {
        SplashAd ad = new SplashAd(activity, params("s1", AdType.SPLASH_AD).put("splash_ad_title_key", "T"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ad.loadAd(ad.buildLoadAdConf().setAdListener(rec).build());
        idle(300);
        // The splash shows by itself on load, without a showAd call.
        assertCalls("onAdLoaded", "onDisplayed");
        assertState(ad, true, true);
        // It is still showing 3200 ms after loadAd and dismissed by 3300 ms, and the content's
        // child count is back to where it was before.
        idle(2900);
        assertCalls("onAdLoaded", "onDisplayed");
        idle(100);
        assertCalls("onAdLoaded", "onDisplayed", "onDismissed");
        assertState(ad, false, false);
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void splashLoadTimeoutReachesOnError() {
        // With a 100 ms timeout, the only call after 1000 ms is onError with code -2, and no
        // splash view is left.
        SplashAd ad = new SplashAd(activity, params("s1", AdType.SPLASH_AD).put("ad_time_out_key", 100));
        ad.loadAd(ad.buildLoadAdConf().setAdListener(rec).build());
        idle(1000);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("onError") && calls.get(0).contains("-2"));
        assertState(ad, false, false);
        assertNull(find("ad:SPLASH"));
    }

    @Test
    public void failedLoadReachesOnErrorWithCodeAndMessage() {
        // An empty placement id fails with code 40218 and the message "placement id is empty".
        InterstitialAd ad = new InterstitialAd(activity, params("", AdType.INTERSTITIAL_AD));
        ad.loadAd(ad.buildLoadAdConf().setAdListener(rec).build());
        idle(300);
        assertEquals(1, calls.size());
        String error = calls.get(0);
        assertTrue(error, error.startsWith("onError") && error.contains("40218") && error.contains("placement id is empty"));
        assertFalse(ad.isReady());
    }

    @Test
    public void closeAdOfShownAdReportsCloseOnceAndRemovesPlaceholder() {
        InterstitialAd ad = new InterstitialAd(activity, params("i1", AdType.INTERSTITIAL_AD));
        ad.loadAd(ad.buildLoadAdConf().setAdListener(rec).build());
        idle(300);
        ad.showAd();
        // The second closeAd adds no second onDismissed, so the log holds one dismissal.
        ad.closeAd();
        ad.closeAd();
        idle(100);
        assertCalls("onAdLoaded", "onDisplayed", "onDismissed");
        assertState(ad, false, false);
        assertNull(find("ad:INTERSTITIAL"));
    }

    /**
     * Implements all six listener interfaces so every ad kind can share one recorder; each method
     * logs its name, and the error methods add the AdError text.
     */
    private class Rec implements RewardVideoAdListener, InterstitialAdListener, BannerAdListener,
            NativeAdListener, SplashAdListener, FloatIconAdListener {
        public void onError(Ad ad, AdError error) { calls.add("onError " + error); }
        public void onAdLoaded(Ad ad) { calls.add("onAdLoaded"); }
        public void onAdClicked(Ad ad) { calls.add("onAdClicked"); }
        public void onRewardVideoPlayStart(Ad ad) { calls.add("onRewardVideoPlayStart"); }
        public void onRewardVideoPlayEnd(Ad ad) { calls.add("onRewardVideoPlayEnd"); }
        public void onRewardVideoPlayFailed(Ad ad, AdError error) { calls.add("onRewardVideoPlayFailed " + error); }
        public void onRewardVideoClose(Ad ad) { calls.add("onRewardVideoClose"); }
        public void onReward(Ad ad) { calls.add("onReward"); }
        public void onDisplayed(Ad ad) { calls.add("onDisplayed"); }
        public void onDismissed(Ad ad) { calls.add("onDismissed"); }
        public void onAdShow(Ad ad) { calls.add("onAdShow"); }
        public void onAdClose(Ad ad) { calls.add("onAdClose"); }
    }
}
