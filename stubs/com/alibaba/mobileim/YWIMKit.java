// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWIMKit: one account's IM kit. Plain
// stand-in: sign-in and sign-out succeed without a server, answering later on the main thread as
// the SDK does; no messages arrive, so the unread count stays 0. The chat screens are the SDK's and
// are not here: their intents name the screen by action only.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversationService;

public class YWIMKit {
    private final String userId;
    private final YWConversationService conversationService = new YWConversationService();
    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            succeedLater(callback);
        }

        @Override
        public void logout(IWxCallback callback) {
            succeedLater(callback);
        }
    };

    YWIMKit(String userId) {
        this.userId = userId;
    }

    static void succeedLater(final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public YWConversationService getConversationService() {
        return conversationService;
    }

    public int getUnreadCount() {
        return 0;
    }

    public Intent getConversationActivityIntent() {
        return new Intent("com.alibaba.mobileim.CONVERSATION_LIST").putExtra("userId", userId);
    }

    public Intent getChattingActivityIntent(EServiceContact contact) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("userId", userId)
                .putExtra("contact", contact.getName()).putExtra("groupId", contact.getGroupId());
    }

    public Intent getChattingActivityIntent(String targetUserId) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("userId", userId)
                .putExtra("targetUserId", targetUserId);
    }
}
