/*
 * Tests the banner, interstitial, native, reward video and float icon factories obtained through
 * ObvavoAdFactoryManager. Most tests add weighted ads to a factory for one activity, load them
 * while advancing the main looper, and then check show state, listener callbacks collected in
 * heard, and analytics events. The reward and global-control tests also involve the per-type
 * minimum call intervals, which are kept as static last-call timestamps on
 * ObvavoAdConfSyncManager; setUp zeroes them so calls from earlier tests do not block shows.
 */
package com.obvavo.ads.factory2;

import static com.obvavo.ads.manager.ObvavoAdFactoryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvavo.ad.control.AdOtherControl;
import com.obvavo.ad.control.RandomControlAdAction;
import com.obvavo.ads.*;
import com.obvavo.ads.core.AdGlobalConfController;
import com.obvavo.ads.core.AdLoaderFactory;
import com.obvavo.ads.factory2.banner.BannerAdFactory;
import com.obvavo.ads.factory2.banner.BannerFactoryListener;
import com.obvavo.ads.factory2.floatIcon.FloatIconAdFactory;
import com.obvavo.ads.factory2.inters.IntersAdFactory;
import com.obvavo.ads.factory2.inters.IntersFactoryListener;
import com.obvavo.ads.factory2.nativead.NativeAdFactory;
import com.obvavo.ads.factory2.reward.RewardVideoAdFactory;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObvavoPreferences;
import com.standin.analytics.AnalyticsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    /**
     * A class used only to unregister it from float icons.
     */
    public static class FilteredActivity extends Activity {
    }

    private Activity activity;
    /**
     * What factory listeners report, in order: strings for closes and failures, booleans for
     * reward results.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Zeroing the last-call times puts every interval far in the past.
        ObvavoAdConfSyncManager.lastCallShowRewardAdTime = ObvavoAdConfSyncManager.lastCallShowIntersAdTime = 0;
        ObvavoAdConfSyncManager.lastCallShowBannerAdTime = ObvavoAdConfSyncManager.lastCallShowNativeAdTime = 0;
        AnalyticsService.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MapWrapper params(String id, AdType adType) {
        return MapWrapper.create().put("ad_placement_id", id).put("adType", adType);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds, because these events arrive without the
     * looper advancing. Each pass searches a copy, so an add during the scan does not disturb it.
     */
    private static void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 100 && !new ArrayList<>(AnalyticsService.calls).contains("onEvent " + event); i++) {
            Thread.sleep(20);
        }
        assertTrue(event, AnalyticsService.calls.contains("onEvent " + event));
    }

    @Test
    public void bannerShowsInContainerAndIsInvalidatedAfterMaximumDetaches() {
        BannerAdFactory factory = findBannerAdFactory();
        BannerAd ad = new BannerAd(activity, params("banner-1", AdType.BANNER_AD));
        // Weight 100 for the only banner.
        factory.add(activity, ad, 100);
        factory.loadAndShowBannerAd(activity);
        // The listener is registered after the first load call, so the closes it hears come from
        // later refreshes.
        factory.registerPublicListener(activity, new BannerFactoryListener() {
            public void clicked(Ad clickedAd) {
            }

            public void closed() {
                heard.add("closed");
            }
        });
        // Loading is asynchronous, so nothing shows until looper time passes.
        assertFalse(factory.isShow(activity));
        idle(300);
        assertTrue(factory.isShow(activity));
        // The banner sits in a FrameLayout that the factory places inside the manager's ad
        // container for this activity.
        FrameLayout container = (FrameLayout) ad.getParent();
        assertSame(getInstance().findAdContainer(activity), container.getParent());

        // each refresh takes the cached banner off the window and puts it back; the last allowed
        // detach invalidates it, and the refresh loads it again
        int max = AdLoaderFactory.makeLoader(activity).readAdMaximumEffectiveShowCount(AdType.BANNER_AD);
        for (int i = 1; i <= max; i++) {
            assertTrue(ad.isReady());
            factory.loadAndShowBannerAd(activity);
        }
        // After max refreshes the banner is neither ready nor shown, and max + 1 closes have been
        // heard. 300 ms of looper time reloads and shows it again.
        assertFalse(ad.isReady() || factory.isShow(activity));
        assertEquals(Collections.nCopies(max + 1, "closed"), heard);
        idle(300);
        assertTrue(factory.isShow(activity));
        factory.closeAd(activity, true);
        assertFalse(factory.isShow(activity));
    }

    @Test
    public void intersShowsClosesToListenersAndLoadsAgain() {
        IntersAdFactory factory = findIntersAdFactory();
        InterstitialAd ad = new InterstitialAd(activity, params("inters-1", AdType.INTERSTITIAL_AD));
        factory.add(activity, ad, 100);
        // Auto-load after close is on, which is why checkAdReady is true again 300 ms after the
        // close.
        factory.controlAutoLoadAfterClose(activity, true);
        factory.registerPublicListener(activity, new IntersFactoryListener() {
            public void onIntersClosed() {
                heard.add("closed");
            }

            public void onIntersFailed() {
                heard.add("failed");
            }
        });
        factory.loadInters(activity);
        idle(300);
        // Without a type, findReadyAd returns the one loaded ad, which is shown directly.
        factory.findReadyAd(activity).showAd();
        assertTrue(factory.isShow(activity));
        // Closing the ad itself reaches the factory listener once and leaves the ad not ready
        // until it reloads.
        ad.closeAd();
        assertEquals(List.of("closed"), heard);
        assertFalse(factory.isShow(activity) || ad.isReady());
        idle(300);
        assertTrue(factory.checkAdReady(activity));
    }

    @Test
    public void nativeShowsWithLayoutParamsAndClosesToListeners() {
        NativeAdFactory factory = findNativeAdFactory();
        factory.add(activity, new NativeAd(activity, params("native-1", AdType.NATIVE_TEMPLATE_AD)), 100);
        factory.registerPublicListener(activity, () -> heard.add("closed"));
        factory.loadAd(activity);
        idle(300);
        // The same params object must end up on the parent of the view described as ad:NATIVE.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(700, 300, Gravity.TOP);
        factory.showAd(activity, lp, 1);
        assertTrue(factory.isShow(activity));
        ArrayList<View> found = new ArrayList<>();
        // The ad view is found by its content description anywhere in the window.
        activity.getWindow().getDecorView().findViewsWithText(found, "ad:NATIVE", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertSame(lp, ((View) found.get(0).getParent()).getLayoutParams());
        factory.closeAd(activity);
        assertEquals(List.of("closed"), heard);
        assertFalse(factory.isShow(activity));
    }

    @Test
    public void rewardAutoShowsOnLoadRewardsBlocksWithinIntervalAndCountsPlays() throws Exception {
        RewardVideoAdFactory factory = findRewardAdFactory();
        RewardVideoAd ad = new RewardVideoAd(activity, params("reward-1", AdType.REWARD_VIDEO_AD));
        factory.add(activity, ad, 100);
        // Reward results arrive as booleans and are added as they come.
        factory.registerPublicListener(activity, heard::add);
        // Showing before any load first loads and then shows once ready.
        factory.showRewardVideoAd(activity);
        assertFalse(factory.isShow(activity));
        idle(300);
        assertTrue(factory.isShow(activity));
        // After the play time from VivoUnifiedAd elapses, a true reward is reported and the first
        // play is logged.
        idle(com.vivo.mobilead.unified.VivoUnifiedAd.PLAY_TIME_MS);
        assertEquals(List.of(true), heard);
        awaitEvent("v_Video_1");

        ad.closeAd();
        // Calling again right away falls inside the reward interval. false is reported at once,
        // and no ad becomes ready.
        factory.showRewardVideoAd(activity);
        assertEquals(List.of(true, false), heard);
        idle(300);
        assertFalse(factory.checkAdReady(activity));
        // the interval is wall-clock time: move the last call back instead of waiting
        ObvavoAdConfSyncManager.lastCallShowRewardAdTime -= ObvavoAdConfSyncManager.getInstance().readCallShowRewardIntervalTime();
        assertTrue(factory.checkAdReady(activity));

        // 99 more increments push the stored play total into the range that the next show logs as
        // v_Video_100+.
        for (int i = 0; i < 99; i++) ObvavoPreferences.updateAndReadPlayVideoTotal();
        factory.showRewardVideoAd(activity);
        awaitEvent("v_Video_100+");
    }

    @Test
    public void pickChoosesReadyAdsByWeightAndTypeAndRefusesDuplicatesAndZeroWeight() {
        IntersAdFactory factory = findIntersAdFactory();
        InterstitialAd light = new InterstitialAd(activity, params("light", AdType.INTERSTITIAL_AD));
        InterstitialAd heavy = new InterstitialAd(activity, params("heavy", AdType.INTERSTITIAL_AD));
        InterstitialAd video = new InterstitialAd(activity, params("video", AdType.INTERSTITIAL_VIDEO_AD));
        InterstitialAd duplicate = new InterstitialAd(activity, params("light", AdType.INTERSTITIAL_AD));
        InterstitialAd zero = new InterstitialAd(activity, params("zero", AdType.INTERSTITIAL_AD));
        // light and heavy share a type and weigh 30 and 70. video has another type, duplicate
        // repeats light's id, and zero has weight 0. Only light and heavy are ever returned, so
        // duplicate and zero are refused.
        factory.add(activity, light, 30);
        factory.add(activity, heavy, 70);
        factory.add(activity, video, 50);
        factory.add(activity, duplicate, 50);
        factory.add(activity, zero, 0);
        // video stays unloaded, so the typed lookup first finds nothing.
        for (Ad ad : List.of(light, heavy, duplicate, zero)) ad.loadAd();
        idle(300);

        assertNull(factory.findReadyAd(activity, AdType.INTERSTITIAL_VIDEO_AD));
        assertEquals(Set.of(light, heavy), factory.findReadyAds(activity));
        Map<Ad, Integer> picks = new HashMap<>();
        // 400 weighted picks with weights 30 and 70 give light about 120. The bounds 70 to 170
        // leave room for chance.
        for (int i = 0; i < 400; i++) picks.merge(factory.findReadyAd(activity), 1, Integer::sum);
        assertEquals(Set.of(light, heavy), picks.keySet());
        assertTrue(picks.toString(), picks.get(light) > 70 && picks.get(light) < 170);

        video.loadAd();
        idle(300);
        assertSame(video, factory.findReadyAd(activity, AdType.INTERSTITIAL_VIDEO_AD));
        // Even with video ready, a search by the plain type returns only the two plain
        // interstitials.
        assertEquals(Set.of(light, heavy), factory.findReadyAds(activity, AdType.INTERSTITIAL_AD));
        // destroyAd leaves this activity with no ready ad.
        factory.destroyAd(activity);
        assertFalse(factory.checkAdReady(activity));
    }

    @Test
    public void floatIconsFromConfigShowOnStartCloseOnStopAndSkipFilteredClasses() {
        // Float icons come from config and appear once an activity starts, with no add call.
        FloatIconAdFactory factory = findFloatIconAdFactory();
        idle(300);
        assertTrue(factory.isShow(activity));
        Set<String> ids = new HashSet<>();
        for (FloatIconAd ad : factory.findReadyAds(activity)) ids.add(ad.getPlacementId());
        assertEquals(Set.of("float-1005", "native-float-1006"), ids);

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        idle(300);
        assertTrue(factory.isShow(other.get()));
        // Stopping hides the icons; destroying drops the activity from the factory's global
        // entries.
        other.pause().stop();
        assertFalse(factory.isShow(other.get()));
        other.destroy();
        List<Activity> held = new ArrayList<>();
        // findGlobalAd visits each activity entry the factory holds.
        factory.findGlobalAd(entry -> held.add(entry.getKey()));
        assertFalse(held.contains(other.get()));
        assertFalse(factory.checkAdReady(other.get()));

        // After unregistering, activities of this class get no float icons.
        factory.unRegisterTargetActivityForClass(List.of(FilteredActivity.class));
        Activity filtered = Robolectric.buildActivity(FilteredActivity.class).setup().get();
        idle(300);
        assertFalse(factory.isShow(filtered) || factory.checkAdReady(filtered));
    }

    @Test
    public void globalControlsComeFromBuildConfig() {
        // range is bounded: 150 becomes 100 and -5 becomes 0.
        assertEquals(100, new RandomControlAdAction(150, 0).range);
        assertEquals(0, new RandomControlAdAction(-5, 0).range);
        // (10, 20) is kept as given. (20, 10), with its minimum above its maximum, falls back to
        // 45000 and 60000.
        AdOtherControl taken = new AdOtherControl(10, 20);
        AdOtherControl defaults = new AdOtherControl(20, 10);
        assertEquals(List.of(10L, 20L, 45000L, 60000L), List.of(taken.bannerAutoRefreshIntervalTimeMinScope,
                taken.bannerAutoRefreshIntervalTimeMaxScope, defaults.bannerAutoRefreshIntervalTimeMinScope,
                defaults.bannerAutoRefreshIntervalTimeMaxScope));
        // The global controllers and the interval values are the ones BuildConfig holds.
        assertSame(BuildConfig.mAdOtherControl, AdGlobalConfController.getAdOtherControl());
        assertSame(BuildConfig.mNativeIntersCloseBtnControl, AdGlobalConfController.getNativeIntersCloseBtnControl());
        ObvavoAdConfSyncManager conf = ObvavoAdConfSyncManager.getInstance();
        assertEquals(BuildConfig.mAdMinCallIntervalTimeControl.showRewardVideoAd, conf.readCallShowRewardIntervalTime());
        assertEquals(BuildConfig.mAdMinCallIntervalTimeControl.showSplashAd, conf.readCallShowSplashIntervalTime());
    }
}
