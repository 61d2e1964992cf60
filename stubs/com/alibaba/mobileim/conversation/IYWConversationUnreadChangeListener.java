// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) IYWConversationUnreadChangeListener.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
    void onUnreadChange();
}
