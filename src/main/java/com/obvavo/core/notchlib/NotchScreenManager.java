package com.obvavo.core.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets a page draw into the display cutout (the notch).
 */
public class NotchScreenManager {

    private static final NotchScreenManager sInstance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return sInstance;
    }

    private NotchScreenManager() {
    }

    /** Lays the page out into the cutout on the short edges; before Android 9 there is no cutout API. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }
}
