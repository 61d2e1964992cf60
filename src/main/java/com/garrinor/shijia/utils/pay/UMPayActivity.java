/*
 * Shows a loading screen titled for bank-card payment, reads a serialized UmpayData from the
 * launching Intent and starts the UmpayQuickPay bind-pay flow with its trade number. When that
 * flow returns, the activity finishes and reports to the static PayUtil.paylistener. Result code
 * "0000" counts as success; any other code, including no result data at all, is reported as a
 * failure with the returned message.
 */
package com.garrinor.shijia.utils.pay;

import android.content.Intent;
import android.os.Bundle;

import com.pridalin.utils.TopBarContain;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.garrinor.shijia.activity.base.AppActivity;

public class UMPayActivity extends AppActivity {

    TopBarContain topBarContain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarContain = new TopBarContain(this).setLeftBack().setTitle("银行卡支付").setContentViewLoading();
        setContentView(topBarContain);
        // The extra is looked up under the UmpayData class name, so the launcher must store it
        // under that same key.
        UmpayData umpayData = (UmpayData) getIntent().getSerializableExtra(UmpayData.class.getName());
        UmpayQuickPay.requestPayWithBind(this, umpayData.getTradeNo(), null, null, null, new UmpPayInfoBean(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        if (PayUtil.paylistener != null) {
            String resultMsg = data != null ? data.getStringExtra("umpResultMessage") : null;
            String code = data != null ? data.getStringExtra("umpResultCode") : null;
            if ("0000".equals(code)) {
                PayUtil.paylistener.onPaySuc();
            } else {
                PayUtil.paylistener.onPayFail(resultMsg);
            }
        }
    }
}
