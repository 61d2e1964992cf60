// Stand-in for the Alipay SDK's (com.alipay.sdk) PayTask. There is no Alipay here: pay() answers at
// once in the format the app's AlipayResult parses, "resultStatus={code};memo={};result={}".
// The code is 6001 (user cancelled) unless a test sets the next one with setNextResultStatus
// (e.g. "9000" paid); a setting is used by one pay() only. Nothing is paid by this class.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextResultStatus;

    /** Test use: the resultStatus code the next pay() answers with. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = null;
        return status == null ? "6001" : status;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={" + takeResultStatus() + "};memo={};result={}";
    }
}
