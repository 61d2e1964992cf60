// Stand-in for the UMPay quick pay SDK's (com.umpay.quickpay) UmpayQuickPay. Like the SDK it opens
// its pay page for a result (UmpayActivity, which must be in the manifest); the page answers the
// caller's onActivityResult with the extras umpResultCode / umpResultMessage.
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;

public class UmpayQuickPay {
    public static void requestPayWithBind(Activity activity, String tradeNo, String cardHolder,
                                          String identityCode, String cardNo,
                                          UmpPayInfoBean payInfo, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UmpayActivity.class), requestCode);
    }
}
