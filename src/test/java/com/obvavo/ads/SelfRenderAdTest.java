/*
 * Exercises self-rendered native ads under Robolectric. load queues a NativeResponse of a chosen
 * material mode, builds a SelfRenderAd whose video and ad listeners append callback names to one
 * shared list, loads it, and advances the main looper. fill then attaches the returned data to a
 * fresh container on the activity's content view, with three MediaView slots and a close view. The
 * tests check which view each mode puts in the image slot, that the data goes invalid after the
 * maximum number of fills or on close, how the call-to-action text follows app status, and that a
 * failed load reports only an error.
 */
package com.obvavo.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.vivoAdapter.ad.VivoAdLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderAdTest {
    /**
     * Callback names in the order they fire. Each listener method in load appends exactly one
     * string, so tests can compare positions or the whole list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Absolute path of an 8x8 PNG written in setUp, used as the icon and both image entries of
     * every queued response.
     */
    private String png;
    /**
     * Close view of the most recent fill, kept so a test can click it after fill returns.
     */
    private View close;

    @Before
    public void setUp() throws Exception {
        // A fully set-up activity gives fill a real content view and gives setUp a cache directory
        // for the image file.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "selfrender_test.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Compressing writes a valid PNG, so the image slots can decode a drawable from the
            // path.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        png = file.getAbsolutePath();
    }

    /**
     * Advances the main looper's clock by ms and runs every posted or delayed task that falls due,
     * so asynchronous loads and timers finish without sleeping.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads an ad; a material mode above 0 queues a response of that mode first. */
    private SelfRenderAd load(String placementId, int mode, int appStatus) {
        // Mode 0 queues nothing; the failed-load test relies on this together with an empty
        // placement id.
        if (mode > 0) {
            // The image list holds two entries, which is why mode 1 expects a Banner with two
            // children. The "AD" string is what the hint slot later shows.
            VivoNativeAd.serveNext(new NativeResponse("T", "D", png, Arrays.asList(png, png), null, null, "AD", null, mode, appStatus));
        }
        SelfRenderAd ad = new SelfRenderAd(activity, MapWrapper.create().put("ad_placement_id", placementId).put("adType", AdType.NATIVE_AD));
        // Both listeners are set before loadAd, so the load's outcome reaches them.
        ad.buildLoadAdConf().setMediaVideoListener(new MediaVideoListener() {
            public void onPlayStart(Ad a) { events.add("start"); }
            public void onPlayError(AdError error) { events.add("playError"); }
            public void onPlayCompletion(Ad a) { events.add("completion"); }
        }).setAdListener(new SelfRenderListener() {
            public void onAdLoaded(Ad a) { events.add("loaded"); }
            public void onError(Ad a, AdError error) { events.add("error"); }
            public void onAdClicked(Ad a) { events.add("clicked"); }
            public void onAdClose(Ad a) { events.add("close"); }
        });
        ad.loadAd();
        // 500 ms of looper time lets the load's callback arrive before the ad is returned.
        idle(500);
        return ad;
    }

    /** Registers a new container on the activity's content and runs a layout pass (the fill); returns the icon, image and hint slots. */
    private MediaView[] fill(SelfRenderBase.SelfRenderData data) {
        SelfRenderAdContainer container = new SelfRenderAdContainer(activity);
        MediaView[] slots = {new MediaView(activity), new MediaView(activity), new MediaView(activity)};
        for (MediaView slot : slots) {
            // Each slot gets fixed 400x200 params inside the container.
            container.addView(slot, new FrameLayout.LayoutParams(400, 200));
        }
        close = new View(activity);
        container.addView(close);
        // These params sit on the container before registration. The check after the layout pass
        // expects the container's new parent to carry this same object.
        FrameLayout.LayoutParams placed = new FrameLayout.LayoutParams(-1, 600, Gravity.BOTTOM);
        activity.<ViewGroup>findViewById(android.R.id.content).addView(container, placed);
        // Each registration counts as one fill of the data, which
        // dataIsInvalidAfterTheMaximumFills counts against the limit.
        data.registerAdContainer(activity, container, slots[0], slots[1], slots[2], close, null);
        // The layout pass that performs the fill runs on the looper, so 100 ms of looper time lets
        // it happen.
        idle(100);
        assertSame(placed, ((View) container.getParent()).getLayoutParams());  // the wrapper took its place
        return slots;
    }

    @Test
    public void fillsTheImageSlotByMaterialMode() {
        // Expected image-slot class indexed by mode - 1: mode 1 gives a Banner, modes 2 and 3 give
        // an ImageView, and mode 4 gives a NativeVideoView.
        Class<?>[] shown = {Banner.class, ImageView.class, ImageView.class, NativeVideoView.class};
        for (int mode = 1; mode <= 4; mode++) {
            // Each iteration loads a new ad and fills a new container, all in the same activity.
            MediaView[] slots = fill(load("sr", mode, 0).getSelfRenderData().get());
            View image = slots[1].getChildAt(0);
            assertEquals(shown[mode - 1], image.getClass());
            assertNotNull(((ImageView) slots[0].getChildAt(0)).getDrawable());
            assertEquals("AD", ((TextView) slots[2].getChildAt(0)).getText().toString());
            if (mode == 1) {
                assertEquals(2, ((Banner) image).getChildCount());
            } else if (mode == 2) {
                assertNotNull(((ImageView) image).getDrawable());
            } else if (mode == 3) {
                // Mode 3 sizes its image view to 100x100 instead of the slot's 400x200.
                assertEquals(100, image.getLayoutParams().width);
                assertEquals(100, image.getLayoutParams().height);
            }
        }
        // Another 3000 ms lets the mode 4 video play through. start must be recorded and must come
        // before completion.
        idle(3000);
        assertTrue(events.indexOf("start") >= 0 && events.indexOf("start") < events.indexOf("completion"));
    }

    @Test
    public void dataIsInvalidAfterTheMaximumFills() {
        SelfRenderBase.SelfRenderData data = load("sr", 2, 0).getSelfRenderData().get();
        // The limit comes from the loader's native-ad setting. The data must stay valid before
        // each fill up to that count.
        for (int i = 0; i < VivoAdLoader.readVivoAdMaximumEffectiveShowCount(AdType.NATIVE_AD); i++) {
            assertFalse(data.isInvalid());
            fill(data);
        }
        assertTrue(data.isInvalid());
        // Once invalid, the data returns null for its fields.
        assertNull(data.getAdTitle());
    }

    @Test
    public void closeReleasesTheDataAndReportsClose() {
        SelfRenderBase.SelfRenderData data = load("sr", 2, 0).getSelfRenderData().get();
        fill(data);
        // Clicking the registered close view releases the data at once. Only loaded and close are
        // recorded, so a mode 2 fill fires no play callbacks.
        close.performClick();
        assertTrue(data.isInvalid());
        assertNull(data.getImage());
        assertEquals(Arrays.asList("loaded", "close"), events);
    }

    @Test
    public void ctaTextFollowsTheAppStatus() {
        // App status 0 gives Install, 1 gives Open now, and 5 gives Details.
        assertEquals("Install", load("sr", 2, 0).getSelfRenderData().get().getCtaText());
        assertEquals("Open now", load("sr", 2, 1).getSelfRenderData().get().getCtaText());
        assertEquals("Details", load("sr", 2, 5).getSelfRenderData().get().getCtaText());
    }

    @Test
    public void failedLoadReachesOnErrorAndClearsTheData() {
        // With mode 0 no response is queued, and the placement id is empty.
        SelfRenderAd ad = load("", 0, 0);
        assertEquals(Arrays.asList("error"), events);
        assertFalse(ad.getSelfRenderData().isPresent());
        assertFalse(ad.isReady());
    }
}
