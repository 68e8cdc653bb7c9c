package com.bellenor.piaolian.entity;

import java.util.Map;

/**
 * Reads the result map of an Alipay payment: resultStatus ("9000" is success), result and memo.
 * A key missing from the map reads null.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
