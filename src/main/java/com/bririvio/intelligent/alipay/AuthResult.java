/*
 * Takes the raw result map from an Alipay auth call and copies its resultStatus, result and memo
 * entries, parsing result_code out of result once in the constructor. Every getter returns null
 * for an absent key or a null map.
 */
package com.bririvio.intelligent.alipay;

import java.util.Map;

/**
 * 支付宝授权的同步返回：resultStatus，以及 result 中以 & 分隔的 result_code（200 为授权成功）。
 * removeBrackets 为 true 时去掉值两边的引号。
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // A null map leaves every field null.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            // Example: result "success=\"true\"&result_code=\"200\"" splits into two pairs; the
            // second matches, giving "\"200\"", or "200" when removeBrackets is true.
            for (String pair : result.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs with no '=' or an empty key; if result_code appears twice,
                // the last one wins.
                if (eq > 0 && pair.substring(0, eq).equals("result_code")) {
                    resultCode = pair.substring(eq + 1);
                    // The length check keeps a lone quote character, which both starts and ends
                    // with a quote, from being cut to an empty string.
                    if (removeBrackets && resultCode.startsWith("\"") && resultCode.endsWith("\"") && resultCode.length() >= 2) {
                        resultCode = resultCode.substring(1, resultCode.length() - 1);
                    }
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
