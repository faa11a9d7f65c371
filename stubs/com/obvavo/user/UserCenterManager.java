/*
 * Stand-in for the sign-in and platform service (an outside service, not rebuilt): sign-in answers
 * on the main looper, the exit question and the more-games page are plain dialogs.
 */
package com.obvavo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.obvavo.user.result.Result;

public class UserCenterManager {
    public static final int ACTION_LOGIN = 1;
    private static final UserCenterManager instance = new UserCenterManager();
    private int refusals;

    public static UserCenterManager getInstance() {
        return instance;
    }

    /** Makes the next count sign-ins fail, as the service does when it can't be reached. */
    public static void refuseNextLogins(int count) {
        instance.refusals = count;
    }

    public void doLogin(Activity activity, UserCenterListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (refusals > 0) {
                refusals--;
                listener.onFailed(ACTION_LOGIN, new Result(-1, "sign-in service unreachable"));
            } else {
                listener.onSuccess(ACTION_LOGIN, new Result(0, "signed in"));
            }
        });
    }

    public void exitGame(Activity activity, UserCenter.ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", (dialog, which) -> listener.result(true))
                .setNegativeButton("No", (dialog, which) -> listener.result(false))
                .setCancelable(false)
                .show();
    }

    public void jumpLeisureSubject(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("More games")
                .setMessage("More games from the same studio")
                .setPositiveButton("OK", null)
                .show();
    }
}
