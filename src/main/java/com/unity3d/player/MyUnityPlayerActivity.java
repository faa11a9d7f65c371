/*
 * Hosts the Unity player view in an Android activity and passes its lifecycle on to plug-in
 * objects that it finds by reflection at startup. In onCreate, InitInterfaces scans the app's
 * classes and builds at most one ad object, at most one pay object, a list of analysis objects and
 * a list of lifecycle listeners. The UnityPlayer is then created, each found object gets onCreate,
 * and only afterwards does InitManager wrap them in the static managers. Later lifecycle callbacks
 * go to the player first and then to the objects in a fixed order: ad, pay, analysis list,
 * listener list. Input, focus and configuration events go only to the player, and the activity
 * also becomes the process-wide uncaught-exception handler.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.yd.sdk.IUnityActivityLifecycleEvents;
import com.yd.sdk.Utils;
import com.yd.sdk.ad.AdAbstractClass;
import com.yd.sdk.ad.AdManager;
import com.yd.sdk.analysis.AnalysisAbstractClass;
import com.yd.sdk.analysis.AnalysisManager;
import com.yd.sdk.login.LoginManager;
import com.yd.sdk.pay.PayAbstractClass;
import com.yd.sdk.pay.PayManager;

import java.util.ArrayList;
import java.util.List;

public class MyUnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents,Thread.UncaughtExceptionHandler
{
    /**
     * Used only by uncaughtException, when the wait before killing the process is interrupted.
     */
    private static String TAG = MyUnityPlayerActivity.class.getSimpleName();
    /**
     * Assigned in onCreate; every override that touches it assumes onCreate has already run.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Set by InitManager at the end of onCreate, so they are null before that. Being static, they
     * hold the objects from the latest instance that ran onCreate.
     */
    public static AdManager adManager;
    public static PayManager payManager;
    public static LoginManager loginManager;
    public static AnalysisManager analysisManager;

    /**
     * Null when no scanned class directly extends AdAbstractClass, which is why every lifecycle
     * call checks it first.
     */
    private AdAbstractClass _adImp;
    private PayAbstractClass _payImp;
    /**
     * One entry per scanned class that directly extends AnalysisAbstractClass, in scan order; the
     * same list object is handed to AnalysisManager.
     */
    private List<AnalysisAbstractClass> _analysisImpList = new ArrayList<AnalysisAbstractClass>();
    /**
     * Concrete classes that match none of the three base classes but declare
     * IUnityActivityLifecycleEvents themselves; they are the only objects that receive permission
     * results.
     */
    private List<IUnityActivityLifecycleEvents> _lifecycleEventsList = new ArrayList<IUnityActivityLifecycleEvents>();

    public UnityPlayer GetUnityPlayer()
    {
        return mUnityPlayer;
    }
    /**
     * Compares by name only, and only against interfaces declared directly on cls. A class that
     * gets the interface from a superclass or a sub-interface therefore returns false. The loop
     * checks every entry without stopping early.
     */
    private boolean HasInterfaces(Class<?> cls, Class<?> clsInterfaces) {
        boolean result = false;
        Class<?>[] interfacesClazz = cls.getInterfaces();
        for (Class<?> clazz : interfacesClazz
        ) {
            if (clazz.getName().equals(clsInterfaces.getName())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Like InitInterfaces, but it walks only the classes that Utils.getClassName returns for the
     * given path, and it recognises only ad and pay implementations.
     */
    private void InitInterface(String path) throws IllegalAccessException, InstantiationException {
        String packageCodePath = this.getPackageCodePath();
        List<Class<?>>  list = Utils.getClassName(packageCodePath,path);

        for (int i = 0; i < list.size(); i++) {
            String superName = list.get(i).getSuperclass().getName();
            if (AdAbstractClass.class.getName().equals(superName)) {
                _adImp = (AdAbstractClass) list.get(i).newInstance();
            } else if (PayAbstractClass.class.getName().equals(superName)) {
                _payImp = (PayAbstractClass) list.get(i).newInstance();
            }
        }
    }

    private void InitInterfaces() throws IllegalAccessException, InstantiationException
    {
        String packageCodePath = this.getPackageCodePath();
        List<Class<?>> list = Utils.getAllClassName(packageCodePath);

            // Each class is matched on its direct superclass name, so a class two levels below
            // AdAbstractClass is not picked up. The branches are exclusive and tested in the order
            // ad, pay, analysis, listener. A later ad or pay match overwrites an earlier one.
            for (int i = 0; i < list.size(); i++) {
                // Interfaces are skipped before getSuperclass is called, because it returns null
                // for them.
                if(list.get(i).isInterface()){
                    continue;
                }
                // The whole qualified name is tested, so the base classes are skipped and never
                // instantiated. Any class whose package or name contains the text "Abstract" is
                // skipped as well.
                if(list.get(i).getName().contains("Abstract"))
                    continue;
                String superName = list.get(i).getSuperclass().getName();
                if (AdAbstractClass.class.getName().equals(superName)) {
                    // newInstance needs an accessible no-argument constructor. If it throws, the
                    // exception leaves the loop, the remaining classes go unscanned, and onCreate
                    // keeps whatever was found so far.
                    _adImp = (AdAbstractClass) list.get(i).newInstance();
                } else if (PayAbstractClass.class.getName().equals(superName)) {
                    _payImp = (PayAbstractClass) list.get(i).newInstance();
                }
                else if (AnalysisAbstractClass.class.getName().equals(superName)) {
                    _analysisImpList.add((AnalysisAbstractClass) list.get(i).newInstance());
                }
                else if (HasInterfaces(list.get(i),IUnityActivityLifecycleEvents.class)) {
                    _lifecycleEventsList.add((IUnityActivityLifecycleEvents) list.get(i).newInstance());
                }
            }
    }

    /*初始化广告管理类*/
    private void InitManager()
    {
        // The ad and pay managers receive null when no implementation was found.
        adManager = new AdManager(_adImp);
        payManager = new PayManager(_payImp);
        analysisManager = new AnalysisManager(_analysisImpList);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events are injected here. Single presses go through normal
        // dispatch and reach the player through onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature must be requested before content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The scan runs before the player exists, so the found objects can receive onCreate right
        // after the player is created. Reflection failures are only printed.
        try {
            InitInterfaces();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        // Subclasses can rewrite the "unity" extra before the player reads the intent; the default
        // returns it unchanged, null included.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
        mUnityPlayer = new UnityPlayer(this,this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // From here on, an uncaught exception on any thread goes to uncaughtException below,
        // replacing the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(this);
        if(_adImp!=null)
        {
            _adImp.onCreate(this,savedInstanceState);
        }
        if(_payImp!=null)
        {
            _payImp.onCreate(this,savedInstanceState);
        }
        Log.e("AnalysisManager", _analysisImpList.size()+".");
        for (int i=0;i<_analysisImpList.size();i++) {
            if(_analysisImpList.get(i)!=null)
            _analysisImpList.get(i).onCreate(this, savedInstanceState);
        }
        for (int i=0;i<_lifecycleEventsList.size();i++) {
            if(_lifecycleEventsList.get(i)!=null)
            _lifecycleEventsList.get(i).onCreate(this, savedInstanceState);
        }
        // Plug-ins run their onCreate before this line, so inside those calls the static managers
        // are still null or belong to an earlier instance.
        InitManager();
    }

    @Override protected void onDestroy ()
    {
        // Teardown order: player first, then the plug-ins in creation order, then super.
        mUnityPlayer.destroy();
        if(_adImp!=null)
        {
            _adImp.onDestroy();
        }
        if(_payImp!=null)
        {
            _payImp.onDestroy();
        }
        for (int i=0;i<_analysisImpList.size();i++) {
            if(_analysisImpList.get(i)!=null)
            _analysisImpList.get(i).onDestroy();
        }
        for (int i=0;i<_lifecycleEventsList.size();i++) {
            if(_lifecycleEventsList.get(i)!=null)
            _lifecycleEventsList.get(i).onDestroy();
        }
        super.onDestroy();
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)    { return mUnityPlayer.injectEvent(event); }

    @Override public void onLowMemory()  { super.onLowMemory();  mUnityPlayer.lowMemory(); }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replace the stored intent so the player can read the latest one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override protected void onPause()
    {
        // Super runs first, then the player pauses, then the plug-ins follow in creation order.
        super.onPause();
        mUnityPlayer.pause();
        if(_adImp!=null)
        {
            _adImp.onPause();
        }
        if(_payImp!=null)
        {
            _payImp.onPause();
        }
        for (int i=0;i<_analysisImpList.size();i++) {
            if(_analysisImpList.get(i)!=null)
            _analysisImpList.get(i).onPause();
        }
        for (int i=0;i<_lifecycleEventsList.size();i++) {
            if(_lifecycleEventsList.get(i)!=null)
            _lifecycleEventsList.get(i).onPause();
        }
    }
    /**
     * Only the lifecycle listeners are notified; the ad, pay and analysis objects never see
     * permission results.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i=0;i<_lifecycleEventsList.size();i++) {
            if(_lifecycleEventsList.get(i)!=null)
           _lifecycleEventsList.get(i).onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    @Override protected void onResume()
    {
        // Mirrors onPause: super, then the player, then the plug-ins in creation order.
        super.onResume();
        mUnityPlayer.resume();
        if(_adImp!=null)
        {
            _adImp.onResume();
        }
        if(_payImp!=null)
        {
            _payImp.onResume();
        }
        for (int i=0;i<_analysisImpList.size();i++) {
            if(_analysisImpList.get(i)!=null)
            _analysisImpList.get(i).onResume();
        }
        for (int i=0;i<_lifecycleEventsList.size();i++) {
            if(_lifecycleEventsList.get(i)!=null)
            _lifecycleEventsList.get(i).onResume();
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_RUNNING_CRITICAL reaches the player; other levels go only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onUnityPlayerQuitted()
    {
        // The process is killed instead of finishing the activity, so onDestroy and the plug-ins'
        // onDestroy do not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override public void onUnityPlayerUnloaded()
    {
        // Move the task to the background.
        moveTaskToBack(true);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The throwable is not passed on to any earlier handler. The method logs it, blocks the
        // crashing thread for 3000 ms, then kills the process.
        Log.e("Native","uncaughtException Get！！！！！", throwable);
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Log.e(TAG, "error : ", e);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Hook for subclasses; this class passes the arguments through unchanged.
        return cmdLine;
    }
}
