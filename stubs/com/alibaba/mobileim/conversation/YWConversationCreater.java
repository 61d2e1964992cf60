// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWConversationCreater: opens a
// conversation with a customer-service group or a person.
package com.alibaba.mobileim.conversation;

public class YWConversationCreater {
    public YWConversation createConversation(EServiceContact contact) {
        return new YWConversation();
    }

    public YWConversation createConversationIfNotExist(String userId) {
        return new YWConversation();
    }
}
