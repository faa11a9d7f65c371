/*
 * Base class for analytics adapters. AnalysisManager routes calls by id, and subclasses set
 * activity.
 */
package com.yd.sdk.analysis;

import android.app.Activity;

import com.yd.sdk.IUnityActivityLifecycleEvents;

public abstract class AnalysisAbstractClass implements IAnalysis,IUnityActivityLifecycleEvents
{
    private final static String GAMEOBJECT = "SDKManagers/AnalysisManager";
    
    public String id;

    protected Activity activity;
}
