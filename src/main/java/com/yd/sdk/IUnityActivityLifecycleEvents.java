/*
 * Declares the activity lifecycle callbacks an SDK module receives; only onCreate gets the
 * Activity and its saved state.
 */
package com.yd.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
* Activity生命周期监听接口
*/
public interface IUnityActivityLifecycleEvents
{
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onDestroy();
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
