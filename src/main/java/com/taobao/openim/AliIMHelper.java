package com.taobao.openim;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.chat.ChattingHandlerManager;
import com.alibaba.mobileim.ui.chat.ChattingMsgUrlHandler;
import com.alibaba.wxlib.util.SysUtil;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.bridge.DefaultSchemeHandler;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;

/**
 * Static wrapper around the IM kit. A non-null mIMKit means a kit was created for the current
 * account. It is set back to null on account change or login error so that tryLogin can run again.
 */
public class AliIMHelper {


    private static final String APP_KEY = "YOUR_ALI_IM_APP_KEY";
    private static final String ChatName = "示例客服顾问";

    /**
     * Shared no-op callback for message sends whose result is ignored.
     */
    private static IWxCallback emptyCallback = new IWxCallback() {
        @Override
        public void onSuccess(Object... objects) {

        }

        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onProgress(int i) {

        }
    };

    /**
     * Body of the "openim/getUser" response. The username serves both as the kit user id and as
     * the login name.
     */
    private static class IMUseInfo implements ResponseBody {
        String username;
        String password;
    }

    private static class SimpleIWxCallback implements IWxCallback {
        @Override
        public void onSuccess(Object... objects) {

        }

        @Override
        public void onError(int i, String s) {

        }

        @Override
        public void onProgress(int i) {

        }
    }

    private static YWIMKit mIMKit;

    private static ResponseTask loginTask;

    private static UnreadCountChangeListener unreadCountChangeListener;

    /**
     * lastUnreadCount outlives kit changes. The listener fires only when the total differs from
     * the last value seen, so 3 followed by 3 notifies once.
     */
    private static IYWConversationUnreadChangeListener unreadChangeListener = new IYWConversationUnreadChangeListener() {

        int lastUnreadCount = 0;

        @Override
        public void onUnreadChange() {
            if (mIMKit != null) {
                final int unreadCount = mIMKit.getUnreadCount();
                if (lastUnreadCount != unreadCount) {
                    lastUnreadCount = unreadCount;
                    if (unreadCountChangeListener != null) {
                        unreadCountChangeListener.onUnreadCountChange(unreadCount);
                    }
                }
            }
        }
    };

    /**
     * getApplicationContext() must return an Application because of the cast below. In the TCMS
     * service process only SysUtil.setApplication runs.
     */
    public static void init(Context context) {
        SysUtil.setApplication(context);
        if (!SysUtil.isTCMSServiceProcess(context)) {
            /**
             * 第一个参数是Context上下文，第二个参数是APP_KEY
             */
            YWAPI.init((Application) context.getApplicationContext(), APP_KEY);
            // If a kit exists, log out first and log in again only after logout succeeds, and only
            // if there is a new user. mIMKit is cleared at once rather than in the callback, so
            // the mIMKit == null guard in tryLogin passes by the time logout completes.
            AccountHelp.addUserChangeListener(new AccountHelp.UserChangeListener() {
                @Override
                public void onChange(@Nullable final User user) {
                    if (mIMKit != null){
                        // 主动登出
                        IYWLoginService loginService = mIMKit.getLoginService();
                        loginService.logout(new SimpleIWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {
                                super.onSuccess(objects);
                                if (user != null){
                                    tryLogin();
                                }
                            }
                        });
                        mIMKit = null;
                    } else if (user != null) {
                        tryLogin();
                    }
                }
            });
            tryLogin();

            ChattingHandlerManager.getInstance().setChattingMsgUrlHandler(new ChattingMsgUrlHandler() {

                @Override
                public boolean onInterceptClick(final String url, YWMessage msg, final Activity mContext) {
                    DefaultSchemeHandler.handleUri(mContext, url);
                    return false;
                }
            });
        }
    }

    /**
     * mIMKit is overwritten even when getIMKitInstance returns null.
     */
    private static void initIMKit(String loginUserId) {
        /**
         * 第一个参数是用户id,第二个参数是APP_KEY，请务必确保和init接口的APP_KEY一致。
         */
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(loginUserId, APP_KEY);
        if (mIMKit != null) {
            // 要先去掉原来的监听器，不然会被加上多个
            mIMKit.getConversationService().removeTotalUnreadChangeListener(unreadChangeListener);
            mIMKit.getConversationService().addTotalUnreadChangeListener(unreadChangeListener);
        }
    }

    private static void tryLoginWithToast(Context context) {
        tryLogin();
        Toast.makeText(context, "正在初始化客服系统, 请稍候", Toast.LENGTH_SHORT).show();
    }

    /**
     * At most one getUser request runs at a time. Nothing happens while one is loading, when a kit
     * already exists, or when no account is logged in. A failed request leaves mIMKit null, so a
     * later call retries.
     */
    private static void tryLogin() {
        if ((loginTask == null || !loginTask.isLoading()) && mIMKit == null && AccountHelp.isUserLogin()) {
            loginTask = new ResponseTask<IMUseInfo>(null, "openim/getUser") {
                @Override
                protected void onPostExecuteSuc(RestResponse<IMUseInfo> response) {
                    final IMUseInfo useInfo = response.getResponse();
                    initIMKit(useInfo.username);
                    if (mIMKit != null) {
                        IYWLoginService loginService = mIMKit.getLoginService();
                        YWLoginParam loginParam = YWLoginParam.createLoginParam(useInfo.username, useInfo.password);
                        // mIMKit is assigned before login finishes, so a non-null kit does not
                        // prove the login succeeded. onError clears it so the next tryLogin can
                        // start over.
                        loginService.login(loginParam, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... objects) {

                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onError(int i, String s) {
                                //如果登录失败，记录错误码
                                mIMKit = null;
                                DebugLogger.e(AliIMHelper.class.getSimpleName(), "login error(" + i + ")" + s);
                            }
                        });
                    }
                }
            };
            loginTask.setToast(false).execute();
        }
    }

    /**
     * run executes only when both the account and the kit exist. A missing kit starts a login and
     * shows a toast without running the action, so the user has to trigger it again. Without an
     * account, the login screen opens instead.
     */
    private static void loginXMAccountFirst(Context context, Runnable run){
        if (AccountHelp.isUserLogin()){
            if (mIMKit == null){
                tryLoginWithToast(context);
            } else {
                run.run();
            }
        } else {
            Intent loginIntent = new Intent(context, ActivityClass.userLoginActivity);
            context.startActivity(loginIntent);
        }
    }

    public static  void openChatList(final Context context){
        loginXMAccountFirst(context, new Runnable() {
            @Override
            public void run() {
                // Reached only through loginXMAccountFirst, which checks mIMKit just before.
                Intent intent = mIMKit.getConversationActivityIntent();
                context.startActivity(intent);
            }
        });
    }

    public static void openChatActivity(Context context) {
        // Uses group id 0 and sends no message.
        openChatActivity(context, 0);
    }

    public static void openChatActivity(final Context context, final int groupId) {
        openChatActivity(context, groupId, null);
    }

    public static void openChatActivity(final Context context, final int groupId, @Nullable String sendMessage) {
        loginXMAccountFirst(context, new Runnable() {
            @Override
            public void run() {
                openChatActivityReal(context,groupId, sendMessage);
            }
        });
    }

    private static void openChatActivityReal(Context context, int groupId, @Nullable String sendMessage) {
        // A non-empty sendMessage is sent before the chat page opens. emptyCallback discards the
        // send result, so the page does not wait for it.
        EServiceContact contact = new EServiceContact(ChatName, groupId);

        if (!TextUtils.isEmpty(sendMessage)) {
            YWMessage textMessage = YWMessageChannel.createTextMessage(sendMessage);
            YWConversationCreater conversationCreater = mIMKit.getConversationService().getConversationCreater();
            YWConversation conversation = conversationCreater.createConversation(contact);
            conversation.getMessageSender().sendMessage(textMessage, 10 * 1000, emptyCallback);
        }
        //构造会话页面
        Intent intent = mIMKit.getChattingActivityIntent(contact);
        context.startActivity(intent);
    }

    public static void openChatActivityToPerson(final Context context, final String targetUserId, final String sendMessage){
        loginXMAccountFirst(context, new Runnable() {
            @Override
            public void run() {
                openChatActivityToPersonReal(context,targetUserId,sendMessage);
            }
        });
    }

    private static void openChatActivityToPersonReal(Context context, String targetUserId, String sendMessage) {
        if (!TextUtils.isEmpty(sendMessage)) {
            YWMessage textMessage = YWMessageChannel.createTextMessage(sendMessage);
            YWConversationCreater conversationCreater = mIMKit.getConversationService().getConversationCreater();
            // Unlike the group path, this reuses an existing conversation with targetUserId if
            // there is one.
            YWConversation conversation = conversationCreater.createConversationIfNotExist(targetUserId);
            conversation.getMessageSender().sendMessage(textMessage, 10 * 1000, emptyCallback);
        }
        //构造会话页面
        Intent intent = mIMKit.getChattingActivityIntent(targetUserId);
        context.startActivity(intent);
    }

    public static int getUnreadCount(){
        // 0 while no kit exists.
        return  mIMKit == null ? 0 : mIMKit.getUnreadCount();
    }

    /**
     * Holds a single listener. Each call replaces the previous one, and null stops notifications.
     */
    public static void setUnreadCountChangeListener(UnreadCountChangeListener unreadCountChangeListener) {
        AliIMHelper.unreadCountChangeListener = unreadCountChangeListener;
    }

    public interface UnreadCountChangeListener{
        void onUnreadCountChange(int unreadCount);
    }

}
