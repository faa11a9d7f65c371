package com.obvavo.core.statistics;

import com.standin.analytics.AnalyticsService;

/** Reports the ad SDK's events to the analytics service. */
public class ReportEventFactory {
    private static final ReportEventFactory INSTANCE = new ReportEventFactory();

    public static ReportEventFactory make() {
        return INSTANCE;
    }

    public void onEvent(String key) {
        AnalyticsService.onEvent(key);
    }
}
