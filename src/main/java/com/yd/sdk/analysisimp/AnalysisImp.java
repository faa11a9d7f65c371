/*
 * Analysis plug-in that passes initialisation and event logging straight to AnalyticsService,
 * under the id set in the constructor. The activity lifecycle and permission callbacks are
 * accepted and ignored.
 */
package com.yd.sdk.analysisimp;

import android.app.Activity;
import android.os.Bundle;

import com.standin.analytics.AnalyticsService;
import com.yd.sdk.analysis.AnalysisAbstractClass;

/** Analysis plug-in with id "standin": hands each call to the analytics service. */
public class AnalysisImp extends AnalysisAbstractClass
{
    public AnalysisImp() {
        // id is inherited from AnalysisAbstractClass and is fixed here, before any other call can
        // be made on the object.
        id = "standin";
    }

    @Override
    public void Initialize(String key) {
        // The key is passed on unchanged; LogEvent forwards its three strings in the same way.
        AnalyticsService.initialize(key);
    }

    @Override
    public void LogEvent(String eventName, String key, String value) {
        AnalyticsService.logEvent(eventName, key, value);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
