/*
 * Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served here. Written from the app's
 * calls. A billing stand-in: Alipay can't be reached here, so payV2 answers that nothing was paid
 * (resultStatus "4000"). Only a test's own call to setPaidForTests(true) makes it answer "9000" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * One Alipay payment; payV2 blocks and is called off the UI thread.
 */
public class PayTask {
    private static volatile boolean paidForTests;

    /** No payment screen is shown here, so the activity is not needed. */
    public PayTask(Activity activity) {
    }

    /** For tests only: true makes payV2 answer "9000" (paid) instead of "4000". */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** Answers with resultStatus, result and memo, as Alipay does. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            // The order string is echoed back as result; the real SDK returns Alipay's signed
            // reply here.
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "Alipay payment is not available here; nothing was paid");
        }
        return result;
    }
}
