/*
 * Hosts the bank-card quick-pay SDK. It shows a loading page, starts the SDK with the trade number
 * that PayUtil.payUMPay put in the Intent, and passes the SDK's result to PayUtil.paylistener
 * while closing itself.
 */
package com.garrinor.shijia.common.pay;

import android.content.Intent;
import android.os.Bundle;

import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;

public class UMPayActivity extends AppActivity {

    TopBarContain topBarContain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topBarContain = new TopBarContain(this)
                .setLeftBack()
                .setTitle("银行卡支付")
                .setContentViewLoading();
        setContentView(topBarContain);



        // The extra key is UmpayData's class name, the same key PayUtil.payUMPay uses.
        UmpayData umpayData= (UmpayData) getIntent().getSerializableExtra(UmpayData.class.getName());

        UmpayQuickPay.requestPayWithBind(this, umpayData.getTradeNo(), null, null, null, new UmpPayInfoBean(), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // finish only asks for the activity to close; the code below still runs, so the listener
        // is called during the close.
        finish();

        if(PayUtil.paylistener!=null){
            String umpResultMessage = data != null ? data.getStringExtra("umpResultMessage") : null;
            String umpResultCode = data != null ? data.getStringExtra("umpResultCode") : null;
            // Only result code "0000" counts as success. Any other code goes to onPayFail, and so
            // does a null Intent, in which case the message passed is null.
            if("0000".equals(umpResultCode)){
                PayUtil.paylistener.onPaySuc();
            }else {
                PayUtil.paylistener.onPayFail(umpResultMessage);
            }
        }

    }
}
