// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWMessageChannel: makes messages.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String content) {
        return new YWMessage(content);
    }
}
