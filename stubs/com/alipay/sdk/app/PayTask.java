// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android is not served): there is no
// Alipay here, so a payment never goes through; payV2 answers it as failed (resultStatus "4000",
// not "9000"), with the order string untouched.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
