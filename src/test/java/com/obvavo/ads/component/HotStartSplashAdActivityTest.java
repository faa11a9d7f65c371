/*
 * Tests the hot-start splash page. showHotStartAd, called on a game activity, starts
 * HotStartSplashAdActivity unless the shared splash filter is set or a splash call falls within
 * the interval, and stores the chosen config entry in the static sHotStartAdChannelGameDTO. The
 * page is also built directly from an entry placed in that static. It closes when the splash is
 * dismissed, when the load fails, or after ten seconds. Shared static state is reset around every
 * test.
 */
package com.obvavo.ads.component;

import static com.obvavo.ads.component.LaunchTestSupport.idleFor;
import static com.obvavo.ads.component.LaunchTestSupport.nextStarted;
import static com.obvavo.ads.component.LaunchTestSupport.useAdConf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.vivo.mobilead.unified.VivoUnifiedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotStartSplashAdActivityTest {
    private static final String PAGE = HotStartSplashAdActivity.class.getName();

    /**
     * Running before and after each test keeps the static entry, filter, interval timestamp,
     * splash time and login refusals from leaking between tests.
     */
    @Before
    @After
    public void reset() {
        LaunchTestSupport.resetState();
    }

    private static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String hotStartId() {
        return HotStartSplashAdActivity.sHotStartAdChannelGameDTO.get().getId();
    }

    @Test
    public void hotStartOpensThePageUnlessFilteredOrInsideTheInterval() {
        Activity activity = game();
        // A set filter suppresses one show and is consumed by it, so the next call goes through.
        HotStartSplashAdActivity.getShowSplashFilter().setStatus(true);
        HotStartSplashAdActivity.showHotStartAd(activity);
        assertNull(nextStarted(activity));
        assertFalse(HotStartSplashAdActivity.getShowSplashFilter().getStatus());

        HotStartSplashAdActivity.showHotStartAd(activity);
        assertEquals(PAGE, nextStarted(activity));
        assertEquals("hot-splash-1003", hotStartId());

        // After a show and a page run, a further show one second later falls inside the interval
        // and starts nothing.
        page("hot-splash-1003");
        idleFor(1000);
        HotStartSplashAdActivity.showHotStartAd(activity);
        assertNull(nextStarted(activity));
    }

    @Test
    public void withoutAHotStartConfigItFallsBackToTheNativeHotStartEntry() throws Exception {
        // The only entry is native-hot, so the hot start uses it.
        useAdConf(new AdChannelGameDTO("native-hot", 8, 0, 100));
        Activity activity = game();
        HotStartSplashAdActivity.showHotStartAd(activity);
        assertEquals(PAGE, nextStarted(activity));
        assertEquals("native-hot", hotStartId());
    }

    private static HotStartSplashAdActivity page(String id) {
        // The page reads its entry from the static, so the static must be set before the activity
        // is built.
        HotStartSplashAdActivity.sHotStartAdChannelGameDTO.set(new AdChannelGameDTO(id, 7, 0, 100));
        return Robolectric.buildActivity(HotStartSplashAdActivity.class).setup().get();
    }

    @Test
    public void pageClosesOnDismissOnErrorAndAfterTenSeconds() {
        HotStartSplashAdActivity shown = page("hot-splash-1003");
        idleFor(1000);
        // With SPLASH_TIME_MS at 3000 from the reset, the ad shows after one second and is
        // dismissed by four seconds. Dismissal clears isShow and finishes the page.
        assertTrue(HotStartSplashAdActivity.isShow());
        assertFalse(shown.isFinishing());
        idleFor(3000);
        assertFalse(HotStartSplashAdActivity.isShow());
        assertTrue(shown.isFinishing());

        // An empty id fails the load, which finishes the page within one second.
        HotStartSplashAdActivity failed = page("");
        idleFor(1000);
        assertTrue(failed.isFinishing());

        // A 60-second splash is never dismissed during the test, so only the ten-second limit can
        // finish the page: not at nine seconds, but at ten.
        VivoUnifiedAd.SPLASH_TIME_MS = 60_000;
        HotStartSplashAdActivity stuck = page("hot-splash-1003");
        idleFor(9_000);
        assertFalse(stuck.isFinishing());
        idleFor(1_000);
        assertTrue(stuck.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheHotStartAd() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertNull(nextStarted(activity));

        // Stopping and then restarting the activity is the return from the background that starts
        // the hot-start page.
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals(PAGE, nextStarted(activity));
    }
}
