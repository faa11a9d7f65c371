/*
 * Thin pass-throughs to android.util.Log. Every method takes the caller's tag except the
 * one-argument e, which logs under the fixed TAG.
 */
package com.obvavo.core.tool;

import android.util.Log;

public class LogTool {

    private static final String TAG = "Obvavo";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
