/*
 * Handles two launch-time steps from a split command line: one sets how many following logins
 * UserCenterManager refuses, the other clicks the retry or exit button of the latest dialog. Any
 * other words return false so the caller can try its other handlers.
 */
package com.fakerandroid.boot.steps;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obvavo.ads.R;
import com.obvavo.user.UserCenterManager;

import org.robolectric.shadows.ShadowDialog;

/**
 * Start steps of the launch: "login refuse N", "click retry", "click exit".
 */
public final class LaunchSteps {
    private LaunchSteps() {
    }

    /** Runs the step if it is one of these and returns true; false leaves it to other handlers. */
    public static boolean handle(Activity activity, String[] words) {
        // Needs exactly three words, and a count that is not a number makes Integer.parseInt throw
        // NumberFormatException instead of returning false.
        if (words.length == 3 && words[0].equals("login") && words[1].equals("refuse")) {
            UserCenterManager.refuseNextLogins(Integer.parseInt(words[2]));
            System.out.println("STEP the sign-in stand-in refuses the next " + words[2] + " logins");
            return true;
        }
        if (words.length == 2 && words[0].equals("click") && (words[1].equals("retry") || words[1].equals("exit"))) {
            boolean retry = words[1].equals("retry");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Looks for the button only in a latest dialog that is still showing, so a dismissed
            // or absent dialog gives null and the step only reports that.
            View button = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(retry ? R.id.re_call : R.id.exit_game);
            if (button == null) {
                System.out.println("STEP click " + words[1] + ": no login-failure dialog on screen");
            } else {
                System.out.println(retry ? "STEP click retry: the dialog closes and sign-in starts again"
                        : "STEP click exit: the game process exits");
                // The line printed for exit says the process ends, so output is flushed before the
                // click to keep that line from being lost in a buffer.
                System.out.flush();
                button.performClick();
            }
            return true;
        }
        return false;
    }
}
