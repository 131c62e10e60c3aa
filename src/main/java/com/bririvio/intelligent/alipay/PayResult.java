/*
 * Copies the resultStatus, result and memo entries from an Alipay payV2 result map into fields; a
 * null map or absent key leaves the field null.
 */
package com.bririvio.intelligent.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 的同步返回：resultStatus（9000 成功，其余见 XMCloudPackageActivity）、result（需验证的信息）、memo。
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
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

    @Override
    public String toString() {
        // Puts all three values into one line for logging, printing null for any that are absent.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
