// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWMessage: one IM message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    final String content;

    YWMessage(String content) {
        this.content = content;
    }
}
