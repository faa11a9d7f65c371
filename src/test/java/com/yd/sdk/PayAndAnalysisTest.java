package com.yd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.standin.analytics.AnalyticsService;
import com.standin.billing.BillingService;
import com.unity3d.player.UnityPlayer;
import com.yd.sdk.analysis.AnalysisManager;
import com.yd.sdk.analysisimp.AnalysisImp;
import com.yd.sdk.pay.PayManager;
import com.yd.sdk.payimp.PayImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PayAndAnalysisTest {
    private PayManager payManager;

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        AnalyticsService.calls.clear();
        BillingService.resetForTest();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayImp payImp = new PayImp();
        payImp.onCreate(activity, null);
        payManager = new PayManager(payImp);
    }

    private String[] lastPayMessage() {
        // Results arrive through the main looper, so the looper is run to empty before the last
        // recorded message is read.
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    private static void assertPay(String method, String message, String[] sent) {
        assertArrayEquals(new String[]{"SDKManagers/PayManager", method, message}, sent);
    }

    @Test
    public void paySetsUpConnectsAnswersUnpaidAndHasNoHistory() {
        // Before Initialized the connection is still the DISCONNECTED state left by resetForTest;
        // Initialized then sets billing up and reports success with an empty message.
        assertEquals(BillingService.DISCONNECTED, payManager.GetConnectionState());
        payManager.Initialized("gold", "noads", "vip");
        assertPay("OnIAPSetUpSuccess", "", lastPayMessage());
        assertEquals(BillingService.CONNECTED, payManager.GetConnectionState());

        payManager.PurchaseProduct("gold");
        // With nothing recorded as paid, the failure message joins the billing code and message
        // with a colon.
        assertPay("OnIAPPurchaseFailed", "USER_NOT_PAID:payment not completed", lastPayMessage());

        payManager.QueryPurchaseHistory();
        assertPay("OnQueryPurchaseHistorySucess", "", lastPayMessage());
    }

    @Test
    public void purchasePaidByTheTestSucceedsAndShowsInHistory() {
        payManager.Initialized("gold", "", "");
        // Recording the SKU as paid before the purchase makes billing answer paid, so both success
        // and history carry "gold".
        BillingService.recordPaidPurchaseForTest("gold");
        payManager.PurchaseProduct("gold");
        assertPay("OnIAPPurchaseSuccess", "gold", lastPayMessage());
        payManager.QueryPurchaseHistory();
        assertPay("OnQueryPurchaseHistorySucess", "gold", lastPayMessage());
    }

    @Test
    public void analysisInitializesAndLogsThroughTheStandIn() {
        AnalysisManager analysisManager = new AnalysisManager(Arrays.asList(new AnalysisImp()));
        analysisManager.Initialized("standin", "key1");
        analysisManager.LogEvent("standin", "level_end", "level", "3");
        shadowOf(Looper.getMainLooper()).idle();
        // The id "standin" routes to the AnalysisImp, which turns the key and the event's single
        // parameter into these two calls, in order.
        assertEquals(Arrays.asList("initialize key1", "logEvent level_end level=3"), AnalyticsService.calls);
    }

    @Test
    public void unknownAnalysisIdReachesNothing() {
        AnalysisManager analysisManager = new AnalysisManager(Arrays.asList(new AnalysisImp()));
        // The id "other" matches no implementation, so not even the initialize call is recorded.
        analysisManager.Initialized("other", "key1");
        analysisManager.LogEvent("other", "level_end", "level", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AnalyticsService.calls.isEmpty());
    }
}
