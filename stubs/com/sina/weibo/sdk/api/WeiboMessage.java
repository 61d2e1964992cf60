// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) WeiboMessage: a post with one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
