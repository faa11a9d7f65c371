package com.obvavo.core.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread, one background thread for short jobs, and one timer for polling tasks. A throw
 * in a background job is caught and logged, so it does not reach the process's handler. Polling
 * tasks run on the timer as given, so a task can cancel itself.
 */
public class ThreadTool {

    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sAsyncExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ThreadTool-async");
        thread.setDaemon(true);
        return thread;
    });
    private static final Timer sPollingTimer = new Timer("ThreadTool-polling", true);

    public static void executeOnUiThread(Runnable runnable) {
        sUiHandler.post(runnable);
    }

    public static void executeOnUiThreadDelay(Runnable runnable, long delayMillis) {
        sUiHandler.postDelayed(runnable, delayMillis);
    }

    public static void executeOnAsyncThread(Runnable runnable) {
        sAsyncExecutor.execute(() -> Enhance.tryCatchRun(runnable));
    }

    public static void executeOnAsyncThreadDelay(Runnable runnable, long delayMillis) {
        sPollingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                executeOnAsyncThread(runnable);
            }
        }, delayMillis);
    }

    /** Runs task after delay ms, then every period ms, until the task cancels itself. */
    public static void submitTimedPollingTask(TimerTask task, long delay, long period) {
        sPollingTimer.schedule(task, delay, period);
    }
}
