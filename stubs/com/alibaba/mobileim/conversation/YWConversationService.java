// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) conversation service (what
// YWIMKit.getConversationService returns). No messages arrive here, so unread listeners are kept
// but never called.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class YWConversationService {
    private final List<IYWConversationUnreadChangeListener> unreadListeners = new ArrayList<>();
    private final YWConversationCreater conversationCreater = new YWConversationCreater();

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.add(listener);
    }

    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        unreadListeners.remove(listener);
    }

    public YWConversationCreater getConversationCreater() {
        return conversationCreater;
    }
}
