// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) WeiboMultiMessage: a post with text and picture.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
