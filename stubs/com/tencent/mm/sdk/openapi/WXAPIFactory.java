// Stand-in for the WeChat SDK's (com.tencent.mm.sdk) WXAPIFactory. There is no WeChat app here: the
// stand-in plays the user's side. sendReq answers the way WeChat does, by starting the app's own
// entry activity (<package>.wxapi.WXPayEntryActivity for a PayReq, <package>.wxapi.WXEntryActivity
// for anything else) whose handleIntent passes the outcome to its IWXAPIEventHandler.onResp.
// The outcome is "user cancelled" (ERR_USER_CANCEL) unless a test sets the next one with
// setNextPayResult / setNextShareResult; each setting is used by one request only.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    static final String EXTRA_ERR_CODE = "wxapi_standin_errcode";

    private static Integer nextPayResult;
    private static Integer nextShareResult;

    /** Test use: the errCode the next pay request answers with (BaseResp.ErrCode.*). */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    /** Test use: the errCode the next share request answers with (BaseResp.ErrCode.*). */
    public static synchronized void setNextShareResult(int errCode) {
        nextShareResult = errCode;
    }

    private static synchronized int takeResult(boolean pay) {
        Integer result = pay ? nextPayResult : nextShareResult;
        if (pay) {
            nextPayResult = null;
        } else {
            nextShareResult = null;
        }
        return result == null ? BaseResp.ErrCode.ERR_USER_CANCEL : result;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req instanceof PayReq;
                int errCode = takeResult(pay);
                Intent intent = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi."
                                + (pay ? "WXPayEntryActivity" : "WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(EXTRA_ERR_CODE, errCode);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
