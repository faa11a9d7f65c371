package com.obvavo.core.component;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvavo.core.R;
import com.obvavo.core.tool.LogTool;

/**
 * The logo page: shows the logo, then moves on to the game activity that the app's manifest names
 * in the application meta-data obvavo_game_activity.
 */
public class SplashActivity extends BaseActivity {

    public static final String META_GAME_ACTIVITY = "obvavo_game_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obvavo_logo_page);
        hideSoftNumberPage();
    }

    /** Opens the game activity and closes this page. */
    protected void hideSoftNumberPage() {
        String gameActivity = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            gameActivity = info.metaData == null ? null : info.metaData.getString(META_GAME_ACTIVITY);
        } catch (PackageManager.NameNotFoundException e) {
            LogTool.e("SplashActivity", "application info not found", e);
        }
        if (gameActivity == null) {
            LogTool.e("SplashActivity", "no meta-data " + META_GAME_ACTIVITY + " in the manifest , the game cannot start");
        } else {
            startActivity(new Intent().setClassName(this, gameActivity));
        }
        finish();
    }
}
