// Stand-in for the Alipay SDK (not on Maven Central): pays an order through Alipay.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Alipay is played here: every payment ends unpaid, as if the user cancelled it (status 6001),
 * unless a test has called setPaidForTests(true) (status 9000).
 */
public class PayTask {

    private static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes Alipay payments succeed. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** Answers in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消支付};result={}";
    }
}
