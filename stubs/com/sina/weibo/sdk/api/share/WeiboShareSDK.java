// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) WeiboShareSDK. There is no Weibo app here: the
// stand-in plays the user's side. sendRequest answers the way Weibo does, with a new intent to the
// activity that sent the request (single top, so it reaches its onNewIntent), which the app passes
// to handleWeiboResponse and so to its IWeiboHandler.Response.
// The outcome is "cancelled" (errCode 1) unless a test sets the next one with setNextResult (0 =
// shared); a setting is used by one request only.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    static final String EXTRA_ERR_CODE = "weibo_standin_errcode";
    static final int ERR_CANCEL = 1;

    private static Integer nextResult;

    /** Test use: the errCode the next share request answers with (0 shared, 1 cancelled). */
    public static synchronized void setNextResult(int errCode) {
        nextResult = errCode;
    }

    private static synchronized int takeResult() {
        Integer result = nextResult;
        nextResult = null;
        return result == null ? ERR_CANCEL : result;
    }

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                if (!(context instanceof Activity)) {
                    return false;
                }
                context.startActivity(new Intent(context, context.getClass())
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EXTRA_ERR_CODE, takeResult()));
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_CANCEL);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
