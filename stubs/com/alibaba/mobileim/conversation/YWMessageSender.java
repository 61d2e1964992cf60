// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) message sender of a conversation (what
// YWConversation.getMessageSender returns). No IM service is reached: the message goes nowhere
// and the callback is not called.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {
    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
    }
}
