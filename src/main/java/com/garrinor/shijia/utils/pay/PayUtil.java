/*
 * Starts payments through UMPay, WeChat, 99bill (app and web) and Alipay, and routes each outcome
 * to the caller's PayListener. Every entry point wraps the listener in PayListenerWrap. The
 * wrapper records the pay type name as the last one used, logs failures to the log server and
 * delivers at most one result. Flows that return through another activity keep the wrapper in the
 * static paylistener field, which KQPayActivity reads. Alipay instead delivers straight from its
 * own thread via runOnUiThread.
 */
package com.garrinor.shijia.utils.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.app.sdk.AliPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.activity.common.ProgressActivity;
import com.garrinor.shijia.activity.user.order.buycar.PayingBuyCarOrderActivity;
import com.garrinor.shijia.activity.user.order.drive.UserDriveOrderDetailActivity;
import com.garrinor.shijia.activity.user.specialcar.SpecialCarPayActivity;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;
import com.garrinor.shijia.utils.log.LogToService;

import java.util.LinkedHashMap;

public class PayUtil {
    public static final String Name_UMpay = "信用卡支付";
    public static final String Name_KQpay = "借记卡支付";
    public static final String Name_Alipay = "支付宝";
    public static final String Name_WXpay = "微信";

    /**
     * Returns the name saved by the most recent PayListenerWrap, or null if none was ever saved.
     */
    public static String getLastPayTypeName(){
        return MyApp.getDefaultSP().getString("LastPayTypeName",null);
    }
    public interface PayListener{
        void onPaySuc();
        void onPayFail(String msg);
    }

    /**
     * Holds only the latest wrapper; starting another payment that sets it replaces the previous
     * one.
     */
    public static PayListener paylistener;
    static class PayListenerWrap implements  PayListener{
        PayListener listener;
        String payModule;
        Object orderInfo;
        String payType;
        /**
         * Unwraps nested wrappers, so the stored listener is never itself a wrapper. payModule
         * comes from the calling activity's type and stays null for any other context. The type
         * name is saved at construction, so it records the attempt even when it fails at once.
         */
        PayListenerWrap(PayListener listener,String payType,String payTypeName,Object orderInfo,Context context){

            while(listener instanceof PayListenerWrap){
                listener = ((PayListenerWrap) listener).listener;
            }
            this.listener = listener;
            this.orderInfo = orderInfo;
            this.payType = payType;
            if(context instanceof UserDriveOrderDetailActivity){
                payModule = "trydrive";
            }else if( context instanceof PayingBuyCarOrderActivity){
                payModule = "buycar";
            }else if(context instanceof SpecialCarPayActivity){
                payModule = "tjc";
            }
            MyApp.getDefaultSP().edit().putString("LastPayTypeName",payTypeName).apply();
        }

        @Override
        public void onPaySuc() {
            // The listener is cleared before it is called, so only the first outcome reaches the
            // caller and later calls do nothing.
            PayListener l = listener;
            listener = null;
            if(l!= null){
                l.onPaySuc();
            }
        }

        @Override
        public void onPayFail(String msg) {
            // The failure is logged with payModule as domain and payType as code. This happens on
            // every call, even after the listener has been cleared.
            try{
                LinkedHashMap<String,Object> linkedHashMap = new LinkedHashMap<>();
                linkedHashMap.put("errorMsg",msg);
                linkedHashMap.put("orderInfo",orderInfo);
                LogToService.logPayment(payModule,payType,linkedHashMap);
            }catch(Exception e){
                e.printStackTrace();
            }

            PayListener l = listener;
            listener = null;
            if(l!= null){
                l.onPayFail(msg);
            }
        }
    }
    public static void payUMPay(Context context, UmpayData data, PayListener listener){
        Intent intent = new Intent(context,UMPayActivity.class).putExtra(UmpayData.class.getName(),data);
        context.startActivity(intent);

        paylistener = new PayListenerWrap(listener,"umpay",PayUtil.Name_UMpay,data,context);
    }
    public static void payWeiXin(final Context context, final WXOrderInfo orderData, final PayListener listener){

        final PayListener listenerWrap = new PayListenerWrap(listener,"wxpay",PayUtil.Name_WXpay,orderData,context);
        PackageInfo info = null;
        try {
            info = context.getPackageManager().
                    getPackageInfo("com.tencent.mm",
                            0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Without the WeChat app installed, the failure goes straight to the wrapper and
        // paylistener is left unchanged.
        if(info == null){
            listenerWrap.onPayFail("没有安装微信，支付失败。");
            return;
        }
        // A ProgressActivity is shown and the wrapper is stored before the request goes to WeChat.
        context.startActivity(new Intent(context, ProgressActivity.class));
        paylistener = listenerWrap;
        IWXAPI wapi = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
        wapi.registerApp("YOUR_WX_APP_ID");
        PayReq req = new PayReq();
        req.appId			= "YOUR_WX_APP_ID";
        req.partnerId		= orderData.getPartnerid();
        req.prepayId		= orderData.getPrepayid();
        req.nonceStr		= orderData.getNoncestr();
        req.timeStamp		= orderData.getTimestamp();
        req.packageValue	= "Sign=WXPay";
        req.sign			= orderData.getSign();
        wapi.sendReq(req);

    }

    public static void payKuaiQian(final Activity activity, KQOrderInfo orderData, final String mobile, final PayListener listener){
        // The wrapper is stored before KQPayActivity starts, because that activity reads
        // paylistener when the result arrives.
        paylistener =  new PayListenerWrap(listener,"kuaiqian",PayUtil.Name_KQpay,orderData,activity);

        activity.startActivity(new Intent(activity,KQPayActivity.class).putExtra(KQOrderInfo.class.getName(),orderData)
                .putExtra(KQPayActivity.Extra_AppUserMobile,mobile));

    }

    public static void payKuaiQianUrl(Context activity,String orderData, PayListener listener){
        paylistener =  new PayListenerWrap(listener,"kuaiqianwebpay",PayUtil.Name_KQpay,orderData,activity);
        WebViewActivity.start(activity, orderData);
    }
    public static void payAlipay(final Activity activity, final String rawOrderInfo, PayListener listener){

        final PayListener payListener = new PayListenerWrap(listener,"alipay",PayUtil.Name_Alipay,rawOrderInfo,activity);


        // alipay.pay waits for the user to finish, so it runs on a new thread. The parsed result
        // goes back on the UI thread and counts as success only for code 9000.
        Thread payThread = new Thread() {
            public void run() {
                String info = rawOrderInfo;
                AliPay alipay = new AliPay(activity, new Handler(Looper.getMainLooper()));

                // 调用支付接口，获取支付结果
                String result = alipay.pay(info);
                final AlipayResult result1 = new AlipayResult(result);
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        if(result1.isPaySuc){
                            payListener.onPaySuc();
                        }else{
                            payListener.onPayFail(result1.resultStatus);
                        }
                    }
                });
            }
        };
        payThread.start();
    }
}
