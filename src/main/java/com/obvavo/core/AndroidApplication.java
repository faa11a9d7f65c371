package com.obvavo.core;

import android.app.Application;

/**
 * The app's Application, reachable from anywhere once created.
 */
public class AndroidApplication extends Application {

    private static Application sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
