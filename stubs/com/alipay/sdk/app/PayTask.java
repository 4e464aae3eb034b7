// Plain stand-in for the Alipay billing service (not served; the real SDK would wait for an
// Alipay app or page that is not here): only the members this app calls. It never answers paid:
// payV2 always answers resultStatus "6001" (not paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消支付（此处没有支付宝）");
        result.put("result", "");
        return result;
    }
}
