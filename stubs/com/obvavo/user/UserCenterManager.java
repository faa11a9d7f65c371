/*
 * Stand-in for the sign-in/platform service (an outside service, not rebuilt here): sign-in answers
 * on the main looper and succeeds unless refuseNextLogins asked it to refuse; the exit and "more
 * games" pages are plain AlertDialogs.
 */
package com.obvavo.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.obvavo.user.result.Result;

public class UserCenterManager {
    public static final int ACTION_LOGIN = 1;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_REFUSED = -1;

    private static final UserCenterManager INSTANCE = new UserCenterManager();
    private static int refuseCount;

    public static UserCenterManager getInstance() {
        return INSTANCE;
    }

    /** The next count sign-ins fail (0 clears it). */
    public static synchronized void refuseNextLogins(int count) {
        refuseCount = Math.max(0, count);
    }

    private static synchronized boolean takeRefusal() {
        if (refuseCount > 0) {
            refuseCount--;
            return true;
        }
        return false;
    }

    public void doLogin(Activity activity, UserCenterListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (takeRefusal()) {
                System.out.println("LOGIN refused");
                listener.onFailed(ACTION_LOGIN, new Result(CODE_REFUSED, "login refused by the stand-in"));
            } else {
                System.out.println("LOGIN ok");
                listener.onSuccess(ACTION_LOGIN, new Result(CODE_SUCCESS, "login ok"));
            }
        });
    }

    public void exitGame(Activity activity, UserCenter.ExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Yes", (dialog, which) -> listener.result(true))
                .setNegativeButton("No", (dialog, which) -> listener.result(false))
                .show();
    }

    public void jumpLeisureSubject(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("More games")
                .setPositiveButton("OK", null)
                .show();
    }
}
