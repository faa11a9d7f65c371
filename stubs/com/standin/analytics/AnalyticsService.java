/*
 * Stand-in for the outside analytics service behind the analysis implementation and
 * ReportEventFactory (not rebuilt here): records and prints each call.
 */
package com.standin.analytics;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsService {
    /** Each call as one line, in the order made. */
    public static final List<String> calls = new ArrayList<>();

    private AnalyticsService() {
    }

    public static void initialize(String key) {
        record("initialize " + key);
    }

    public static void logEvent(String name, String key, String value) {
        record("logEvent " + name + " " + key + "=" + value);
    }

    public static void onEvent(String key) {
        record("onEvent " + key);
    }

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
        System.out.println("ANALYTICS " + call);
    }
}
