/*
 * Runs a debit-card payment through the qmoney PayService SDK and receives its result. The
 * activity is also the SDK's redirect target, so it is entered twice. First it gets a KQOrderInfo
 * extra and starts the payment. Then it gets orderId and payResult extras carrying the outcome,
 * either as a new instance checked in onCreate or through onNewIntent. The outcome is forwarded to
 * the listener that PayUtil stored in its static paylistener field.
 */
package com.garrinor.shijia.utils.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pridalin.utils.TopBarContain;
import com.qmoney.base.MemCardInfo;
import com.qmoney.third.PayRequest;
import com.qmoney.tools.CommonUtils;
import com.qmoney.tools.FusionField;
import com.qmoney.ui.PayService;
import com.garrinor.shijia.activity.base.AppActivity;

public class KQPayActivity extends AppActivity {

    public static final String Extra_AppUserMobile = "appUserMobile";
    KQOrderInfo orderInfo;
    TopBarContain topBarContain;
    String userMobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A launch that already carries a payment result only reports it and finishes, without
        // starting another payment.
        if(parsePayResult(getIntent())){
            return;
        }

        userMobile = getIntent().getStringExtra(Extra_AppUserMobile);
        orderInfo =(KQOrderInfo) getIntent().getSerializableExtra(KQOrderInfo.class.getName());

        if(orderInfo== null){
            Toast.makeText(this,"订单信息为空",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Passes the value from the overridden getOrderId, which is the orderNo, through the
        // inherited setter.
        orderInfo.setOrderId(orderInfo.getOrderId());




        topBarContain = new TopBarContain(this).setLeftBack().setTitle("借记卡支付").setContentViewLoading();

        setContentView(topBarContain);

        PayService.pay(getPayRequest());

    }

    /**
     * Returns true when both result extras are present. Result 1 sets result code -1 (RESULT_OK)
     * and reports success, 0 reports a cancel and 2 reports a failure; any other value finishes
     * with no callback. Listener exceptions are swallowed so they cannot escape the lifecycle
     * call.
     */
    private boolean parsePayResult(Intent intent){
        boolean isOK = false;
        String orderId = intent.getStringExtra("orderId");
        String payResult = intent.getStringExtra("payResult");
        if(!TextUtils.isEmpty(orderId)  && !TextUtils.isEmpty(payResult)){
            isOK = true;
            finish();
            switch(Integer.parseInt(payResult)){
                case 1 :
                    setResult(-1);
                    if(PayUtil.paylistener!=null){
                        try{
                            PayUtil.paylistener.onPaySuc();
                        }catch(Exception e){}
                    }
                    break;
                case 0 :
                    if(PayUtil.paylistener!=null){
                        try{
                            PayUtil.paylistener.onPayFail("交易取消");
                        }catch(Exception e){}
                    }
                    break;
                case 2 :
                    if(PayUtil.paylistener!=null){
                        try{
                            PayUtil.paylistener.onPayFail("支付失败");
                        }catch(Exception e){}
                    }
                    break;
            }
        }

        return isOK;
    }
    @Override
    protected void onStop() {
        // The SDK dialog is closed on every start, resume, pause and stop.
        CommonUtils.closeDialog();
        super.onStop();
    }


    @Override
    protected void onPause() {
        CommonUtils.closeDialog();
        super.onPause();
    }


    @Override
    protected void onStart() {
        CommonUtils.closeDialog();
        super.onStart();
    }


    @Override
    protected void onResume() {
        CommonUtils.closeDialog();
        super.onResume();
    }


    private PayRequest getPayRequest(){
        String redictClass = KQPayActivity.class.getName();

        // Derives the package from the class name, so
        // "com.garrinor.shijia.utils.pay.KQPayActivity" gives "com.garrinor.shijia.utils.pay".
        String packageName = redictClass.substring(0, redictClass.lastIndexOf("."));

        // These static FusionField fields are filled before the PayRequest is built and handed to
        // PayService.
        FusionField.orderInfo = orderInfo;
        MemCardInfo memCardInfo = new MemCardInfo();
        memCardInfo.setCardName("");
        FusionField.memCardInfo = memCardInfo;						//会员卡信息

        return new PayRequest(this,
                KQPayActivity.class,
                topBarContain.getContentContain(),
                packageName,
                redictClass,
                KQConfig.MEMBERCODE,
                KQConfig.MERCHANTID,
                userMobile,
                "",
                "",
                null,
                "",
                KQConfig.URL_TEST_SERVER,
                orderInfo );
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parsePayResult(intent);
    }
}
