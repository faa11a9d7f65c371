/*
 * Robolectric harness that boots the app from its launch intent and then replays a steps file, one
 * command per line, printing what the app shows after each step. run reads the file, starts the
 * app before the first line that is not a login line, and passes each line to step and then to
 * settle. settle idles the main looper, starts the activities the app asked for, tears down
 * finished ones and calls report, which prints only toasts, dialogs and screens that changed.
 * controllers holds the running activities in start order: top is the last one, and game is the
 * first FakerActivity. An ExitGuard.Exit thrown by a step ends the run early.
 */
package com.fakerandroid.boot;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fakerandroid.boot.steps.FactorySteps;
import com.fakerandroid.boot.steps.LaunchSteps;
import com.fakerandroid.boot.steps.SelfRenderSteps;
import com.unity3d.player.MyUnityPlayerActivity;
import com.yd.raltavo.edm.musicgames.gunsounds.MainActivity;
import com.yd.raltavo.edm.musicgames.gunsounds.MediaStoreStandIn;
import com.yd.sdk.ShadowDexFile;
import com.yd.sdk.ad.IAd;
import com.zenbevio.vibrate.Vibration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: launches the app as the launcher does, then plays the game's scripts and the person
 * from the steps file given as -Dsteps=FILE (one call or answer a line), printing what the app
 * shows. Left out of the plain test run (its name is not a test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDexFile.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    /**
     * Captured from the host's real clock when the class loads, so the emulated clock starts at
     * the wall time rather than near zero.
     */
    private static final long REAL_START_TIME = System.currentTimeMillis();
    /**
     * Running activities in start order; steps act on the last one. An empty list means the app
     * has not started yet, or every activity has finished.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /**
     * How many toasts report has already seen, so a toast is printed only when the count grows.
     */
    private int toastsSeen;
    /**
     * The last dialog printed, so a dialog is reported once while it stays up.
     */
    private Dialog dialogSeen;
    /**
     * The last SCREEN line printed. It starts empty, so the first screen always prints.
     */
    private String screenSeen = "";

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        // Without the property the test fails at once with this message.
        assertNotNull("give the steps file: -Dsteps=FILE", steps);
        // Installed before any line runs, so the app sees it from its first line of code.
        MediaStoreStandIn.install();
        // Armed for the whole run and disarmed in the finally block, even when a step throws.
        ExitGuard.arm();
        // The host's clock starts near zero; a device's shows the time of day.
        SystemClock.setCurrentTimeMillis(REAL_START_TIME);
        try {
            // Each line is trimmed; blank lines and lines starting with # are skipped, and the
            // rest are split on runs of whitespace.
            for (String line : Files.readAllLines(Paths.get(steps))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Sign-in answers set before the app starts; everything else needs it running.
                if (controllers.isEmpty() && !line.startsWith("login ")) {
                    startApp();
                }
                System.out.println("> " + line);
                try {
                    // settle runs after each step, so the step's posted work, new activities and
                    // toasts are all reported before the next line is read.
                    step(line.split("\\s+"));
                    settle();
                } catch (ExitGuard.Exit exit) {
                    // An exit from a step ends the whole run. Later lines are not read, but the
                    // finally block still disarms the guard.
                    System.out.println("PROCESS ended: " + exit.getMessage());
                    return;
                }
            }
            // A file of only comments or login lines still launches the app once.
            if (controllers.isEmpty()) {
                startApp();
            }
        } finally {
            ExitGuard.disarm();
        }
    }

    private void startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent for the app's own package names its first activity. settle then lets
        // that activity start any follow-up activities.
        launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        settle();
    }

    private void step(String[] w) throws Exception {
        // The three step handlers get the first chance at each line, and only lines none of them
        // claims reach the switch below. top() is null until the app starts, and the handlers
        // receive it as it is.
        if (LaunchSteps.handle(top(), w) || SelfRenderSteps.handle(top(), w) || FactorySteps.handle(top(), w)) {
            return;
        }
        // Joins the words from the third on with spaces, e.g. "jni Foo a b" gives rest "a b". A
        // line of one or two words gives an empty rest.
        String rest = String.join(" ", Arrays.copyOfRange(w, Math.min(2, w.length), w.length));
        switch (w[0]) {
            case "jni":
                // Passes the method name and the rest of the line to the game activity as a script
                // call.
                game().onJniCall(w[1], rest);
                break;
            case "admanager":
                // Without a third word the ad type defaults to Reward. An unknown type name throws
                // from valueOf.
                adManagerCall(w[1], w.length > 2 ? IAd.AdType.valueOf(w[2]) : IAd.AdType.Reward);
                break;
            case "music":
                if (w[1].equals("songs")) {
                    MediaStoreStandIn.addSongs(rest);
                } else if (w[1].equals("check")) {
                    System.out.println("MUSIC CheckPerssion = " + MainActivity.CheckPerssion());
                } else {
                    MainActivity.GetPerssion();
                }
                break;
            case "permission":
                answerPermission(w[1].equals("grant"));
                break;
            case "vibrate":
                vibrate(w[1]);
                break;
            case "pay":
                payCall(w);
                break;
            case "analysis":
                if (w[1].equals("init")) {
                    MyUnityPlayerActivity.analysisManager.Initialized(w[2], w[3]);
                } else {
                    // Any method other than init needs four words after it, passed on in order.
                    MyUnityPlayerActivity.analysisManager.LogEvent(w[2], w[3], w[4], w[5]);
                }
                break;
            case "dialog":
                // Clicks inside the latest dialog Robolectric recorded, taking the rest of the
                // line as the name to look for.
                clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
                break;
            case "click":
                clickIn(top().getWindow().getDecorView(), String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
                break;
            case "wait":
                // Sleeps in real time and also advances the emulated main looper by the same
                // amount, so both the host clock and delayed posts see the time pass.
                long ms = Long.parseLong(w[1]);
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                break;
            case "background":
                // Each running activity is paused and stopped, in start order; foreground restarts
                // and resumes them in the same order.
                for (ActivityController<? extends Activity> controller : controllers) {
                    controller.pause().stop();
                }
                System.out.println("APP in the background");
                break;
            case "foreground":
                for (ActivityController<? extends Activity> controller : controllers) {
                    controller.restart().resume();
                }
                System.out.println("APP in the foreground");
                break;
            case "screenshot":
                screenshot(w[1]);
                break;
            default:
                System.out.println("UNKNOWN step " + w[0]);
        }
    }

    private void adManagerCall(String method, IAd.AdType adType) {
        switch (method) {
            case "LoadedAd":
                MyUnityPlayerActivity.adManager.LoadedAd(adType);
                break;
            case "IsAdAvailable":
                System.out.println("ADMANAGER IsAdAvailable(" + adType + ") = " + MyUnityPlayerActivity.adManager.IsAdAvailable(adType));
                break;
            case "GetReward":
                MyUnityPlayerActivity.adManager.GetReward();
                break;
            case "ShowReward":
                MyUnityPlayerActivity.adManager.ShowReward();
                break;
            default:
                System.out.println("UNKNOWN admanager call " + method);
        }
    }

    private void payCall(String[] w) {
        switch (w[1]) {
            case "init":
                MyUnityPlayerActivity.payManager.Initialized(w[2], w[3], w[4]);
                break;
            case "buy":
                MyUnityPlayerActivity.payManager.PurchaseProduct(w[2]);
                break;
            case "history":
                MyUnityPlayerActivity.payManager.QueryPurchaseHistory();
                break;
            default:
                // Any other word, e.g. "pay state", prints the connection state instead.
                System.out.println("PAY GetConnectionState = " + MyUnityPlayerActivity.payManager.GetConnectionState());
        }
    }

    private void answerPermission(boolean grant) {
        // Answers the last permission request the game activity made. Each permission gets 0 on
        // grant and -1 on denial, the values of PERMISSION_GRANTED and PERMISSION_DENIED.
        ShadowActivity.PermissionsRequest request = shadowOf(game()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? 0 : -1);
        if (grant) {
            // Only a grant changes the application's permission state, so later permission checks
            // agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println("PERMISSION " + (grant ? "granted " : "denied ") + Arrays.toString(request.requestedPermissions));
        game().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void vibrate(String arg) {
        // The word excluded prints whether the device is excluded. Any other word must be an
        // integer, which is passed to Vibrate.
        if (arg.equals("excluded")) {
            System.out.println("VIBRATION IsExcludedDevice = " + Vibration.GetInstance().IsExcludedDevice());
            return;
        }
        Vibration.GetInstance().Vibrate(Integer.parseInt(arg));
        Vibrator vibrator = (Vibrator) game().getSystemService(Context.VIBRATOR_SERVICE);
        // Reads back from the emulated vibrator whether it is running and how many ms it was last
        // asked to run.
        System.out.println("VIBRATION vibrating = " + shadowOf(vibrator).isVibrating() + " for " + shadowOf(vibrator).getMilliseconds() + " ms");
    }

    private FakerActivity game() {
        // Returns the first FakerActivity in start order, so steps aimed at the game still reach
        // it while another activity is on top.
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() instanceof FakerActivity) {
                return (FakerActivity) controller.get();
            }
        }
        throw new IllegalStateException("the game activity is not running");
    }

    private Activity top() {
        // null before the app has started.
        return controllers.isEmpty() ? null : controllers.get(controllers.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component in the intent; settle passes in only intents that have one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("ACTIVITY started " + cls.getSimpleName());
        // setup takes the activity through create, start, post-create, resume and visible before
        // it joins the list.
        controllers.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs what is due, opens the activities the app started, ends the finished ones, reports. */
    private void settle() throws Exception {
        // Repeats until a full pass changes nothing, because a new activity may start another one
        // or finish straight away.
        for (boolean changed = true; changed; ) {
            changed = false;
            shadowOf(Looper.getMainLooper()).idle();
            // Iterates over a copy, because the pass removes finished controllers and appends new
            // ones.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                Intent next;
                // Drains every start request the activity recorded. Requests without a component
                // are consumed without launching anything.
                while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        launch(next);
                        changed = true;
                    }
                }
                if (controller.get().isFinishing()) {
                    // Removed from the list before teardown, so top and game stop seeing it.
                    controllers.remove(controller);
                    controller.pause().stop().destroy();
                    System.out.println("ACTIVITY finished " + controller.get().getClass().getSimpleName());
                    changed = true;
                }
            }
        }
        report();
    }

    private void report() {
        // The shown-toast count only grows, so a higher count means at least one new toast. Only
        // the latest text is printed, so two toasts in one step print once.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once, when it is first seen showing; a dismissed one is skipped.
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("DIALOG " + texts);
        }
        if (controllers.isEmpty()) {
            return;
        }
        List<String> ads = new ArrayList<>();
        // The SCREEN line is the top activity's class name plus its ad placeholders, and it is
        // printed only when that text changes.
        collectAds(top().getWindow().getDecorView(), ads);
        String screen = top().getClass().getSimpleName() + " ads " + ads;
        if (!screen.equals(screenSeen)) {
            screenSeen = screen;
            System.out.println("SCREEN " + screen);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only TextViews that are shown and hold non-empty text count, taken depth first in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The ad placeholders on screen, with the layout params of the slot they are in. */
    private static void collectAds(View view, List<String> ads) {
        // Hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        CharSequence description = view.getContentDescription();
        // A view whose content description starts with ad: counts as an ad, and its children are
        // not searched.
        if (description != null && description.toString().startsWith("ad:")) {
            // The placement printed is that of the ad's parent, the slot it sits in. For example,
            // " in -1x-2 top 0 gravity 48" is a full-width, wrap-height slot at the top.
            ViewGroup.LayoutParams lp = ((View) view.getParent()).getLayoutParams();
            String place = lp instanceof FrameLayout.LayoutParams
                    ? " in " + lp.width + "x" + lp.height + " top " + ((FrameLayout.LayoutParams) lp).topMargin + " gravity " + ((FrameLayout.LayoutParams) lp).gravity : "";
            ads.add(description + place);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAds(((ViewGroup) view).getChildAt(i), ads);
            }
        }
    }

    /** Clicks the last shown view whose text or description is name. */
    private static void clickIn(View root, String name) {
        // A one-element array, so the recursion can hand the match back.
        View[] found = new View[1];
        findNamed(root, name, found);
        if (found[0] == null) {
            System.out.println("NOTHING to click named " + name);
            return;
        }
        System.out.println("CLICK " + name);
        found[0].performClick();
    }

    private static void findNamed(View view, String name, View[] found) {
        if (!view.isShown()) {
            return;
        }
        // The content description must match exactly, while text matches ignoring case. A later
        // match overwrites an earlier one, so the last match in depth-first order wins.
        if (name.equals(String.valueOf(view.getContentDescription()))
                || (view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString()))) {
            found[0] = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findNamed(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    private void screenshot(String path) throws Exception {
        View decor = top().getWindow().getDecorView();
        // At least 1 by 1, so a decor that has not been laid out still yields a bitmap instead of
        // an exception from createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREENSHOT " + path + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
