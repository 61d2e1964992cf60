// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) ChattingHandlerManager: holds the app's
// chat handlers. The chat screens are not here, so the link handler is kept but never called.
package com.alibaba.mobileim.ui.chat;

public class ChattingHandlerManager {
    private static final ChattingHandlerManager instance = new ChattingHandlerManager();

    private ChattingMsgUrlHandler chattingMsgUrlHandler;

    public static ChattingHandlerManager getInstance() {
        return instance;
    }

    public void setChattingMsgUrlHandler(ChattingMsgUrlHandler handler) {
        chattingMsgUrlHandler = handler;
    }
}
