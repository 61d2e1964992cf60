// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) IWeiboShareAPI: the app's handle on Weibo.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
