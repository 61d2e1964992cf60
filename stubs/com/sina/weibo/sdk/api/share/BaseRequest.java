// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) BaseRequest: a request sent to Weibo.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
}
