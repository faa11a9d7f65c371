/*
 * Tests the launcher splash activity. On launch it signs in, shows the splash ad from config and
 * logs s_Splash; when the splash ends it logs dm_splash, starts the game activity and finishes.
 * With no splash entry, or with one that fails, it goes on to the game. A refused sign-in shows a
 * dialog: its retry button runs the flow again and its exit button ends the process.
 */
package com.obvavo.ads.component;

import static com.obvavo.ads.component.LaunchTestSupport.idleFor;
import static com.obvavo.ads.component.LaunchTestSupport.nextStarted;
import static com.obvavo.ads.component.LaunchTestSupport.useAdConf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.obvavo.ads.R;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import com.obvavo.user.UserCenterManager;
import com.standin.analytics.AnalyticsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashLauncherAdActivityTest {
    /**
     * Class name of the activity the launcher starts when it is done.
     */
    private static final String GAME = "com.fakerandroid.boot.FakerActivity";

    @Before
    public void setUp() {
        // The analytics call list is cleared so contains checks see only this test's events.
        LaunchTestSupport.resetState();
        AnalyticsService.calls.clear();
    }

    private static SplashLauncherAdActivity launch() {
        return Robolectric.buildActivity(SplashLauncherAdActivity.class).setup().get();
    }

    @Test
    public void launchSignsInShowsTheShippedSplashAdThenStartsTheGame() {
        SplashLauncherAdActivity activity = launch();
        // After one second the splash for the shipped placement is showing but the game has not
        // started. A SPLASH_TIME_MS of 3000 ends the splash within the next three seconds.
        idleFor(1000);
        assertEquals("splash-1001", activity.mLySplashAd.get().getPlacementId());
        assertTrue(AnalyticsService.calls.contains("onEvent s_Splash"));
        assertNull(nextStarted(activity));

        idleFor(3000);
        assertTrue(AnalyticsService.calls.contains("onEvent dm_splash"));
        assertEquals(GAME, nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noSplashConfigOrASplashErrorGoesOnToTheGame() throws Exception {
        // With no entries at all, the game starts from tasks already due, with no clock advance.
        useAdConf();
        SplashLauncherAdActivity activity = launch();
        idleFor(0);
        assertEquals(GAME, nextStarted(activity));

        // An entry with an empty id fails to load, so s_Splash is never logged, yet the game still
        // starts.
        useAdConf(new AdChannelGameDTO("", 5, 0, 100));
        activity = launch();
        idleFor(1000);
        assertFalse(AnalyticsService.calls.contains("onEvent s_Splash"));
        assertEquals(GAME, nextStarted(activity));
    }

    @Test
    public void failedSignInShowsTheDialogAndRetrySucceeds() {
        // One refused login makes the first sign-in fail, so the retry succeeds.
        UserCenterManager.refuseNextLogins(1);
        SplashLauncherAdActivity activity = launch();
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Retry", dialog.<Button>findViewById(R.id.re_call).getText().toString());

        // Retry closes the dialog and signs in again. Four seconds covers the sign-in and the
        // three-second splash.
        dialog.findViewById(R.id.re_call).performClick();
        assertFalse(dialog.isShowing());
        idleFor(4000);
        assertEquals(GAME, nextStarted(activity));
    }

    @Test
    public void exitOnTheFailureDialogEndsTheProcess() {
        UserCenterManager.refuseNextLogins(1);
        launch();
        idleFor(0);
        SecurityManager previous = System.getSecurityManager();
        // This security manager permits everything except exit. It turns System.exit into a
        // SecurityException carrying the status, so the test survives the call and can check for
        // status 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.exit_game).performClick();
            throw new AssertionError("the process did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored so the exit check does not outlive this test.
            System.setSecurityManager(previous);
        }
    }
}
