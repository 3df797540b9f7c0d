// Stand-in for the Alipay SDK's PayTask (billing): only the members this app calls. There is no
// wallet here, so no payment is ever made: every order answers unpaid, without any network.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers with resultStatus "6001" (the user left without paying) and an empty result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
