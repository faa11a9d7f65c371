/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.fakerandroid.boot;

import android.util.Log;

public class Logger {

    private static final String TAG = "FakerActivity";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
