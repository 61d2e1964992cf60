// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWConversation: one IM conversation.
package com.alibaba.mobileim.conversation;

public class YWConversation {
    private final YWMessageSender messageSender = new YWMessageSender();

    public YWMessageSender getMessageSender() {
        return messageSender;
    }
}
