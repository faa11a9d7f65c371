/*
 * Robolectric tests build FakerActivity fresh for each test and drive it the way the game does:
 * through onJniCall names with arguments, the ad manager, permission results and vibration.
 * Helpers advance the main looper in virtual time, check messages recorded in
 * UnityPlayer.sentMessages, collect shown views whose content description starts with "ad:", and
 * click the last close view. ExitGuard is armed before each start and disarmed after, so a
 * System.exit from the activity surfaces as ExitGuard.Exit carrying its status.
 */
package com.fakerandroid.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvavo.ads.BannerAd;
import com.unity3d.player.MyUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;
import com.yd.raltavo.edm.musicgames.gunsounds.MainActivity;
import com.yd.raltavo.edm.musicgames.gunsounds.MediaStoreStandIn;
import com.yd.raltavo.edm.musicgames.gunsounds.Song;
import com.yd.sdk.ShadowDexFile;
import com.yd.sdk.ad.IAd;
import com.yd.sdk.adimp.AdImp;
import com.yd.sdk.analysisimp.AnalysisImp;
import com.yd.sdk.payimp.PayImp;
import com.zenbevio.vibrate.Vibration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game activity as the app starts it, and every call the game's scripts make. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
public class FakerActivityTest {

    /** The app's float icons, beside the ads under test. */
    private static final String FLOAT_ICON = "ad:FLOAT_ICON";
    /**
     * Built again by start before every test.
     */
    private FakerActivity activity;

    @Before
    public void start() {
        // Runs before the activity is built, and Unity messages left by earlier tests are cleared,
        // so unityGot sees only this test's messages.
        MediaStoreStandIn.install();
        UnityPlayer.sentMessages.clear();
        // Armed before setup so that an exit during startup also throws instead of ending the JVM.
        ExitGuard.arm();
        activity = Robolectric.buildActivity(FakerActivity.class).setup().get();
    }

    @After
    public void end() {
        // The guard stays installed as the security manager, but later exits pass through.
        ExitGuard.disarm();
    }

    /**
     * Moves the paused main looper ahead by ms of virtual time and runs the tasks due in that
     * span; idle(0) runs only what is due now.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Every JNI call is followed by idle(0) so anything posted to the main thread has run before
     * the asserts.
     */
    private void jni(String func, String args) {
        activity.onJniCall(func, args);
        idle(0);
    }

    private boolean unityGot(String gameObject, String method, String msg) {
        // Matches the exact triple of game object, method and message, comparing each string
        // whole.
        return UnityPlayer.sentMessages.stream().anyMatch(m -> Arrays.equals(m, new String[]{gameObject, method, msg}));
    }

    private List<String> adsOnScreen() {
        List<String> ads = new ArrayList<>();
        collectAds(activity.getWindow().getDecorView(), ads);
        return ads;
    }

    private static void collectAds(View view, List<String> ads) {
        String description = String.valueOf(view.getContentDescription());
        // String.valueOf turns a missing description into "null", which never starts with "ad:";
        // the float icon is skipped even when shown.
        if (view.isShown() && description.startsWith("ad:") && !description.equals(FLOAT_ICON)) {
            ads.add(view.getContentDescription().toString());
        }
        // Depth-first, so the list follows view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectAds(((ViewGroup) view).getChildAt(i), ads);
        }
    }

    private void clickClose() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Drops close views whose parent is the float icon and clicks the last one left, the
        // latest in tree order; if none are left, get throws IndexOutOfBoundsException.
        found.removeIf(close -> FLOAT_ICON.equals(String.valueOf(((View) close.getParent()).getContentDescription())));
        found.get(found.size() - 1).performClick();
        idle(0);
    }

    @Test
    public void startSortsThePlugInsAndCreatesTheManagers() {
        // These private fields are read by name through reflection, so renaming them breaks this
        // test.
        assertTrue(ReflectionHelpers.getField(activity, "_adImp") instanceof AdImp);
        assertTrue(ReflectionHelpers.getField(activity, "_payImp") instanceof PayImp);
        List<?> analysis = ReflectionHelpers.getField(activity, "_analysisImpList");
        List<?> lifecycle = ReflectionHelpers.getField(activity, "_lifecycleEventsList");
        assertEquals(1, analysis.size());
        assertTrue(analysis.get(0) instanceof AnalysisImp);
        assertEquals(1, lifecycle.size());
        assertTrue(lifecycle.get(0) instanceof MainActivity);
        assertNotNull(MyUnityPlayerActivity.adManager);
        assertNotNull(MyUnityPlayerActivity.payManager);
        assertNotNull(MyUnityPlayerActivity.analysisManager);
        assertEquals(activity, UnityPlayer.currentActivity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // UnityPlayer comes first in the content and the BannerAd second.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(1) instanceof BannerAd);
    }

    @Test
    public void rewardedVideoRewardReachesUnityAndNotReadyToastsAndReloads() {
        // The first show comes before anything has loaded, so it toasts and shows nothing; after
        // the 400 ms idle, the second show puts the reward video on screen.
        jni("showRewardedVideo", "");
        assertEquals("视频没有准备好~", ShadowToast.getTextOfLatestToast());
        assertTrue(adsOnScreen().isEmpty());
        idle(400);
        jni("showRewardedVideo", "");
        assertEquals(Arrays.asList("ad:REWARD_VIDEO"), adsOnScreen());
        // After 2000 ms the close click leads to the reward message "Reward:1,Reward" being sent
        // to Unity.
        idle(2000);
        clickClose();
        assertTrue(unityGot("SDKManagers/AdManager", "OnAdClosed", "Reward:1,Reward"));
        assertTrue(adsOnScreen().isEmpty());
    }

    @Test
    public void interstitialNotReadyIsLoadedThenShown() {
        jni("showPlaque", "");
        assertTrue(adsOnScreen().isEmpty());
        idle(400);
        jni("showPlaque", "");
        assertEquals(Arrays.asList("ad:INTERSTITIAL"), adsOnScreen());
        clickClose();
        // After a close, showNormalPlaque shows the interstitial again without any idle.
        jni("showNormalPlaque", "");
        assertEquals(Arrays.asList("ad:INTERSTITIAL"), adsOnScreen());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        jni("showBanner", "");
        idle(400);
        assertEquals(Arrays.asList("ad:BANNER"), adsOnScreen());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the second content child, with a fixed height of 220.
        assertEquals(220, content.getChildAt(1).getLayoutParams().height);
        jni("hideBanner", "");
        assertTrue(adsOnScreen().isEmpty());
    }

    @Test
    public void nativeAdIsPlacedByTopAndTypeAndHides() throws InterruptedException {
        idle(400);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        // The first argument is the top position in thousandths of the screen height and the
        // second is a type. With "700 0", topMargin is 700/1000 of the height, width is 650/1000
        // of the width and height is 480/1000 of the width. Type 1 with "500 1" takes the full
        // width and a height of 800/1000 of the width.
        jni("showNativeAd", "700 0");
        assertEquals(Arrays.asList("ad:NATIVE"), adsOnScreen());
        // The looper's virtual time cannot stand in for real time, so the test sleeps for real and
        // then idle(0) runs whatever was posted meanwhile.
        Thread.sleep(300);
        idle(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) nativeSlot().getLayoutParams();
        // Multiplies before dividing in int arithmetic; for example, h = 1920 gives 1344000 / 1000
        // = 1344.
        assertEquals(700 * h / 1000, lp.topMargin);
        assertEquals((int) (650 * w / 1000.0f), lp.width);
        assertEquals((int) (480 * w / 1000.0f), lp.height);
        jni("hideNativeAd", "");
        assertTrue(adsOnScreen().isEmpty());
        idle(400);
        jni("showNativeAd", "500 1");
        Thread.sleep(300);
        idle(0);
        lp = (FrameLayout.LayoutParams) nativeSlot().getLayoutParams();
        assertEquals(500 * h / 1000, lp.topMargin);
        assertEquals(w, lp.width);
        assertEquals((int) (800 * w / 1000.0f), lp.height);
    }

    @Test
    public void uncaughtExceptionIsLoggedBeforeTheProcessEnds() {
        RuntimeException boom = new RuntimeException("boom");
        // uncaughtException ends the process, seen here as ExitGuard.Exit, and the same throwable
        // must be the first log entry under the tag "Native".
        assertThrows(ExitGuard.Exit.class, () -> activity.uncaughtException(Thread.currentThread(), boom));
        assertSame(boom, ShadowLog.getLogsForTag("Native").get(0).throwable);
    }

    private View nativeSlot() {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "ad:NATIVE", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The view tagged ad:NATIVE sits inside a slot, and the slot's layout params carry the
        // placement.
        return (View) found.get(0).getParent();
    }

    @Test
    public void splashShowsOnDemandAndEnds() {
        jni("showNativeSplash", "");
        idle(400);
        assertEquals(Arrays.asList("ad:SPLASH"), adsOnScreen());
        // After 3000 more ms of virtual time, the splash has left the screen by itself.
        idle(3000);
        assertTrue(adsOnScreen().isEmpty());
    }

    @Test
    public void moreGamesAndBackButtonExitOnlyOnYes() {
        jni("openMoreGames", "");
        assertEquals("More games", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        jni("BackButton_Press", "");
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        jni("BackButton_Press", "");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit after the positive click runs in posted work, so the idle is what throws, and
        // the status is 0.
        ExitGuard.Exit exitCall = assertThrows(ExitGuard.Exit.class, () -> idle(0));
        assertEquals(0, exitCall.status);
    }

    @Test
    public void adManagerCallsAnswerUnity() {
        // Calls the ad manager directly, with no JNI or idle step in between.
        MyUnityPlayerActivity.adManager.LoadedAd(IAd.AdType.Reward);
        assertTrue(unityGot("SDKManagers/AdManager", "OnAdSucessToLoad", "Reward"));
        assertTrue(MyUnityPlayerActivity.adManager.IsAdAvailable(IAd.AdType.Interstitial));
        MyUnityPlayerActivity.adManager.GetReward();
        assertTrue(unityGot("SDKManagers/AdManager", "OnAdClosed", "Reward:1,Reward"));
    }

    @Test
    public void musicListAfterThePermissionIsGranted() {
        // Only the 90000 ms song is expected in the message, which must equal that one song's
        // string plus "&", so the 20000 ms song is left out.
        MediaStoreStandIn.addSong("long", 90000, "/m/long.mp3", 5, "a");
        MediaStoreStandIn.addSong("short", 20000, "/m/short.mp3", 5, "a");
        assertFalse(MainActivity.CheckPerssion());
        MainActivity.GetPerssion();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Permissions are granted first so CheckPerssion becomes true, then the result is
        // delivered with request code 1.
        activity.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        assertTrue(unityGot("MainScript", "OnHandleAndroidMessage", new Song("long", 90000, "/m/long.mp3", 5, "a").GetString() + "&"));
        assertTrue(MainActivity.CheckPerssion());
    }

    @Test
    public void vibratesAndKnowsTheExcludedDevices() {
        Vibration.GetInstance().Vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        assertFalse(Vibration.GetInstance().IsExcludedDevice());
        // Build.DEVICE is set through reflection to a device name that the check must treat as
        // excluded.
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "cph1803");
        assertTrue(Vibration.GetInstance().IsExcludedDevice());
    }
}
