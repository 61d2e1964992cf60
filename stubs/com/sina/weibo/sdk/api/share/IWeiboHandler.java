// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) IWeiboHandler: the app's receiver of Weibo's
// share responses.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
