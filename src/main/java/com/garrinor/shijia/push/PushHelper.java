/*
 * Registers the device with the push SDK and keeps the returned token in a static field. It also
 * wraps each SDK message kind in a serializable PushContent. PushContent parses the payload's
 * custom-content JSON into an ordered map, and getNotifyId and getActionUrl read from it the
 * values MessageReceiver uses to route, record and cancel notifications. getPushToken returns a
 * token only after the SDK's success callback has run.
 */
package com.garrinor.shijia.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.activity.user.FrameActivity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class PushHelper {

    /**
     * Null until a registration succeeds; it then holds data.toString() from the latest success,
     * which can itself be null.
     */
    private static String pushToken;
    private static String lastSetAccount;

    public static String getPushToken() {
        return pushToken;
    }

    /**
     * Gson target for the payload's nested action object; only url is read.
     */
    public static class Action {

        String url;

        public String getUrl() {
            return url;
        }
    }

    public static void initPush(Context context, String account) {
        initPush(context, account, null);
    }

    public static void initPush(Context context, String account, final InitListener initListener) {
        // When null is passed, it falls back to the FrameActivity instance and then to the
        // application context.
        if (context == null) {
            context = FrameActivity.getInstance();
        }
        if (context == null) {
            context = MyApp.getContext();
        }
        XGPushConfig.enableDebug(context, false);
        XGIOperateCallback callback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                String token = data == null ? null : data.toString();
                if (initListener != null) {
                    // The listener runs before pushToken is updated, so a getPushToken call inside
                    // onSuc still returns the previous token.
                    initListener.onSuc(token);
                }
                pushToken = token;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (initListener != null) {
                    initListener.onFail(errCode, msg);
                }
            }
        };
        // A non-empty account is passed to registration; otherwise the device registers without
        // one.
        if (TextUtils.isEmpty(account)) {
            XGPushManager.registerPush(context.getApplicationContext(), callback);
        } else {
            XGPushManager.registerPush(context.getApplicationContext(), account, callback);
        }
    }

    public static class PushContent implements Serializable {

        /**
         * Static, so it is not part of the serialized state.
         */
        private static Gson gson = new Gson();

        String title;
        String content;
        String activityName;
        int notificationActionType;
        /**
         * Starts empty so lookups still work when there is no custom content or its JSON fails to
         * parse; Gson reads JSON numbers here as Double.
         */
        LinkedHashMap<String, Object> customJson = new LinkedHashMap<>();

        public PushContent(XGPushClickedResult xgiResult) {
            title = xgiResult.getTitle();
            content = xgiResult.getContent();
            activityName = xgiResult.getActivityName();
            notificationActionType = xgiResult.getNotificationActionType();
            if (!TextUtils.isEmpty(xgiResult.getCustomContent())) {
                try {
                    customJson = gson.fromJson(xgiResult.getCustomContent(), new TypeToken<LinkedHashMap<String,
                            Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Shown results give no activity name, so it stays null here.
         */
        public PushContent(XGPushShowedResult xgiResult) {
            title = xgiResult.getTitle();
            content = xgiResult.getContent();
            notificationActionType = xgiResult.getNotificationActionType();
            if (!TextUtils.isEmpty(xgiResult.getCustomContent())) {
                try {
                    customJson = gson.fromJson(xgiResult.getCustomContent(), new TypeToken<LinkedHashMap<String,
                            Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Text messages set neither an activity name nor an action type, which leaves null and 0.
         */
        public PushContent(XGPushTextMessage xgiResult) {
            title = xgiResult.getTitle();
            content = xgiResult.getContent();
            if (!TextUtils.isEmpty(xgiResult.getCustomContent())) {
                try {
                    customJson = gson.fromJson(xgiResult.getCustomContent(), new TypeToken<LinkedHashMap<String,
                            Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Reads nId as a number (5.0 gives 5) or as numeric text ("5" gives 5); a missing or
         * malformed value yields -1, which removeFromSP treats like no id.
         */
        public int getNotifyId() {
            int notifyId = -1;
            try {
                Object nId = customJson.get("nId");
                if (nId instanceof Number) {
                    notifyId = ((Number) nId).intValue();
                } else {
                    notifyId = Integer.valueOf(customJson.get("nId").toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return notifyId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getActivityName() {
            return activityName;
        }

        public LinkedHashMap<String, Object> getCustomJson() {
            return customJson;
        }

        public Action getAction() {
            Action action = null;
            try {
                // Round-trips the action value through JSON so that a nested map binds to Action;
                // a missing key serializes as null and yields a null Action.
                action = gson.fromJson(gson.toJson(customJson.get("action")), Action.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return action;
        }

        public String getActionUrl() {
            Action action = getAction();
            // With no action, falls back to the top-level actionUrl; a missing key gives null.
            Object actionUrl = customJson.get("actionUrl");
            // An action object without a url returns null rather than falling back; a non-string
            // actionUrl becomes text, so a 5 parsed as Double reads "5.0".
            return action == null ? (actionUrl == null ? null : "" + actionUrl) : action.getUrl();
        }
    }

    /**
     * Receives initPush's registration outcome, and onSuc may get a null token.
     */
    public interface InitListener {

        void onSuc(String token);

        void onFail(int errCode, String errMsg);
    }

}
