// Stand-in for the Weibo SDK's (com.sina.weibo.sdk) TextObject: the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
