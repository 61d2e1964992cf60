// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) BaseResponse: the outcome of a share (errCode 0
// shared, 1 cancelled by the user).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
