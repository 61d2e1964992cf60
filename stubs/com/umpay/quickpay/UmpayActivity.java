// Stand-in for the UMPay quick pay SDK's (com.umpay.quickpay) pay page. There is no card payment
// here: the page answers at once with umpResultCode "1001" / "用户取消支付" (user cancelled),
// unless a test sets the next answer with setNextResult (e.g. "0000" paid); a setting is used by
// one payment only. Nothing is paid by this class.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayActivity extends Activity {
    private static String nextCode;
    private static String nextMessage;

    /** Test use: the umpResultCode and umpResultMessage the next payment answers with. */
    public static synchronized void setNextResult(String code, String message) {
        nextCode = code;
        nextMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = "1001";
        String message = "用户取消支付";
        synchronized (UmpayActivity.class) {
            if (nextCode != null) {
                code = nextCode;
                message = nextMessage;
                nextCode = null;
                nextMessage = null;
            }
        }
        setResult("0000".equals(code) ? RESULT_OK : RESULT_CANCELED, new Intent()
                .putExtra("umpResultCode", code)
                .putExtra("umpResultMessage", message));
        finish();
    }
}
