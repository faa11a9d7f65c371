package com.obvavo.core.tool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

public class AppTool {

    /** True in the process named after the app's package. */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /** Hides the navigation and status bars until the user swipes them back. */
    public static void hideVirtualButton(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Ends the game: the whole process, not only the current page. */
    public static void exitGameProcess(Context context) {
        LogTool.d("AppTool", "exit game process " + context.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
