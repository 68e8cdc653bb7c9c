package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask). There is no payment
 * service here, so every payment answers unpaid: resultStatus "6001" (not made), an empty result
 * and a memo saying so.
 */
public class PayTask {

    /**
     * Only for tests, which set it from code in this package under src/test: when not null, payV2
     * answers a copy of it instead. Main code never sets it.
     */
    static volatile Map<String, String> sAnswerForTests;

    /**
     * The activity would host the payment screen; with no payment service there is none.
     */
    public PayTask(Activity activity) {
    }

    /**
     * Answers at once with the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answerForTests = sAnswerForTests;
        if (answerForTests != null) {
            return new HashMap<>(answerForTests);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "没有可用的支付服务，未完成支付");
        return result;
    }
}
