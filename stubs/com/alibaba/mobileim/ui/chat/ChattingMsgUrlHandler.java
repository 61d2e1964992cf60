// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) ChattingMsgUrlHandler: the app's handler
// of link clicks in chat messages.
package com.alibaba.mobileim.ui.chat;

import android.app.Activity;

import com.alibaba.mobileim.conversation.YWMessage;

public interface ChattingMsgUrlHandler {
    boolean onInterceptClick(String url, YWMessage message, Activity activity);
}
