package com.obvavo.core.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavo.core.AndroidApplication;

/**
 * The SDK's small values kept across launches, in the app's own SharedPreferences.
 */
public class ObvavoPreferences {

    private static final String PREFERENCES_NAME = "obvavo_preferences";
    private static final String KEY_PLAY_VIDEO_TOTAL = "play_video_total";

    /** Counts one more reward video play and returns the new total. */
    public static synchronized int updateAndReadPlayVideoTotal() {
        SharedPreferences preferences = AndroidApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        int playVideoTotal = preferences.getInt(KEY_PLAY_VIDEO_TOTAL, 0) + 1;
        preferences.edit().putInt(KEY_PLAY_VIDEO_TOTAL, playVideoTotal).apply();
        return playVideoTotal;
    }
}
