/*
 * Starts a payment through one of four channels and reports the outcome through a PayListener:
 * bank-card quick pay via UMPayActivity, WeChat, a card-payment web page, or Alipay. Each entry
 * point wraps the caller's listener in PayListenerWrap, which saves the channel's display name as
 * the last-used payment type, logs failures with the order data and forwards at most one result.
 * For the UMPay, WeChat and web-page channels, the wrapper is kept in the static paylistener,
 * which UMPayActivity reads when the bank-card result comes back. Alipay runs on a background
 * thread and posts its result to the UI thread.
 */
package com.garrinor.shijia.common.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garrinor.shijia.buycar.PayingBuyCarOrderActivity;
import com.garrinor.shijia.common.pay.model.AlipayResult;
import com.garrinor.shijia.common.pay.model.UmpayData;
import com.garrinor.shijia.common.pay.model.WXOrderInfo;
import com.garrinor.shijia.deprecated.specialcar.SpecialCarPayActivity;
import com.garrinor.shijia.deprecated.trydrive.user.UserDriveOrderDetailActivity;
import com.garrinor.shijia.framework.common.activity.ProgressActivity;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.hybrid.activity.WebViewActivity;

import java.util.LinkedHashMap;

public class PayUtil {
    /**
     * Display names that PayListenerWrap saves under "LastPayTypeName"; getLastPayTypeName returns
     * one of them, or null before any payment has been started.
     */
    public static final String Name_Alipay="支付宝";
    public static final String Name_UMpay="信用卡支付";
    public static final String Name_KQpay="借记卡支付";
    public static final String Name_WXpay="微信";

    /**
     * Wrapper for the latest UMPay, WeChat or web-page payment. Each of those calls overwrites it.
     * payAlipay leaves it unchanged, and so does a WeChat call that fails because the app is not
     * installed.
     */
    public static PayListener paylistener;

    public static interface PayListener {
        public void onPaySuc();

        public void onPayFail(String errMsg);
    }

    static class PayListenerWrap implements PayListener {
        PayListener listener;
        String payType, payModule;
        Object orderInfo;

        PayListenerWrap(PayListener listener, String payType, String payTypeName, Object orderInfo, Context context) {
            // Unwraps nested wrappers so that only the caller's own listener is kept, which means
            // a failure is logged and forwarded once rather than once per layer.
            while (listener instanceof PayListenerWrap) {
                listener = ((PayListenerWrap) listener).listener;
            }
            this.listener = listener;
            this.orderInfo = orderInfo;
            this.payType = payType;
            // The module is picked from the class of the calling screen. For any other context it
            // stays null, and failures are then logged with a null module.
            if (context instanceof UserDriveOrderDetailActivity) {
                payModule = "trydrive";
            } else if (context instanceof PayingBuyCarOrderActivity) {
                payModule = "buycar";
            } else if (context instanceof SpecialCarPayActivity) {
                payModule = "tjc";
            }
            // Saved as soon as the wrapper is built, which happens when the payment starts,
            // whether or not it later succeeds.
            PreferenceUtils.putString("LastPayTypeName",payTypeName);
        }

        @Override
        public void onPaySuc() {
            // Reads and clears the listener before calling it, so any later success or failure
            // from this wrapper reaches no one.
            PayListener l = listener;
            listener = null;
            if (l != null)
                l.onPaySuc();
        }

        @Override
        public void onPayFail(String errMsg) {
            // Logging is guarded so that an exception there cannot stop the caller from hearing
            // about the failure.
            try {
                LinkedHashMap<String, Object> data = new LinkedHashMap<>();
                data.put("errorMsg", errMsg);
                data.put("orderInfo", orderInfo);
                LogToService.logPayment(payModule, payType, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PayListener l = listener;
            listener = null;
            if (l != null) {
                l.onPayFail(errMsg);
            }
        }
    }

    public static String getLastPayTypeName(){
        return PreferenceUtils.getString("LastPayTypeName",null);
    }

    public static void payUMPay(Context context, UmpayData umpayData, PayListener listener) {
        // Opens UMPayActivity with the order data, then stores the wrapper. UMPayActivity reads
        // that wrapper in onActivityResult once the SDK returns.
        context.startActivity(new Intent(context, UMPayActivity.class)
                .putExtra(UmpayData.class.getName(), umpayData));
        paylistener = new PayListenerWrap(listener, "umpay",Name_UMpay,umpayData, context);

    }

    public static void payWeiXin(final Context context, WXOrderInfo wxOrderInfo, PayListener listener) {
        final PayListenerWrap listenerWrap = new PayListenerWrap(
                listener, "wxpay",Name_WXpay, wxOrderInfo, context);
        PackageInfo packageInfo = null;
        try {
            // Checks whether the WeChat package is installed. NameNotFoundException leaves
            // packageInfo null, and that is reported at once as a failure without touching
            // paylistener.
            packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (packageInfo == null) {
            listenerWrap.onPayFail("没有安装微信，支付失败。");
        } else {
            context.startActivity(new Intent(context, ProgressActivity.class));
            // The wrapper is stored before sendReq, so it is already in place when the request
            // leaves the app.
            paylistener = listenerWrap;
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = wxOrderInfo.getPartnerid();
            payReq.prepayId = wxOrderInfo.getPrepayid();
            payReq.nonceStr = wxOrderInfo.getNoncestr();
            payReq.timeStamp = wxOrderInfo.getTimestamp();
            // A fixed package value; every other field except appId is copied unchanged from
            // wxOrderInfo.
            payReq.packageValue = "Sign=WXPay";
            payReq.sign = wxOrderInfo.getSign();
            wxApi.sendReq(payReq);
        }
    }

    public static void payKuaiQianUrl(Context context, String url, PayListener listener) {
        // Only stores the wrapper and opens the URL in WebViewActivity; no listener method is
        // called here.
        paylistener = new PayListenerWrap(listener, "kuaiqianwebpay",Name_KQpay, url, context);
        WebViewActivity.start(context, url);
    }

    public static void payAlipay(final Activity activity, final String info, PayListener listener) {
        final PayListener payListener = new PayListenerWrap(listener, "alipay",Name_Alipay, info, activity);
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and the
        // result is handed back on the activity's UI thread.
        Thread payThread = new Thread(){
          @Override
            public void run(){
                PayTask payTask=new PayTask(activity);
              String res=payTask.pay(info);
              final AlipayResult result=new AlipayResult(res);

              activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      if(result.isPaySuc){
                          payListener.onPaySuc();
                      }else {
                          // The failure message is AlipayResult's text followed by the code in
                          // brackets, e.g. status 6001 gives "用户中途取消支付操作(6001)".
                          payListener.onPayFail(result.resultStatus);
                      }
                  }
              });
          }
        };
        payThread.start();
    }
}
