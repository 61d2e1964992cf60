/*
 * Registers the device with the XG push service, optionally bound to a login account, and keeps
 * the returned token in a static field for getPushToken. Callers learn the registration result
 * through an optional InitListener. PushContent turns the SDK's clicked, shown and text-message
 * results into one serializable object and parses their custom content JSON into an ordered map.
 * Action is the typed form of that map's "action" entry.
 */
package com.garrinor.shijia.framework.common.utils;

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
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 推送助手
 */

public class PushHelper {
    /**
     * Null until a registration succeeds; a failure leaves the previous value in place.
     */
    private static String pushToken;

    public static void initPush(Context context, String loginAccount) {
        initPush(context, loginAccount, null);
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void initPush(Context context, String loginAccount,
                                final InitListener initListener) {
        // A null context falls back to the application context held by MyAppUtils.
        if (context == null) {
            context = MyAppUtils.getContext();
        }
        XGPushConfig.enableDebug(context, AppBuildConfig.DEBUG);
        XGIOperateCallback callback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                if (AppBuildConfig.DEBUG) {
                    DebugLogger.d("fax", "get push token:" + data);
                }
                String token = data == null ? null : data.toString();
                // The listener runs before pushToken is assigned, so getPushToken called from
                // inside onSuc still returns the earlier token.
                if (initListener != null) {
                    initListener.onSuc(token);
                }
                PushHelper.pushToken = token;
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (AppBuildConfig.DEBUG) {
                    DebugLogger.e("fax", "get push token onFail:" + errCode + "," + msg);
                }
                if (initListener != null) {
                    initListener.onFail(errCode, msg);
                }
            }
        };
        if (AppBuildConfig.DEBUG) {
            DebugLogger.d("fax", "register push token");
        }
        // An empty or null account registers the device alone; otherwise the token is bound to
        // that account.
        if (TextUtils.isEmpty(loginAccount)) {
            XGPushManager.registerPush(context.getApplicationContext(), callback);
        } else {
            XGPushManager.registerPush(context.getApplicationContext(), loginAccount, callback);
        }
    }

    public interface InitListener {
        void onSuc(String token);

        void onFail(int errCode, String errMsg);
    }

    /**
     * 推送内容
     */
    public static class PushContent implements Serializable {
        /**
         * One Gson instance is shared by all PushContent objects; Gson itself is thread-safe.
         */
        private static Gson gson = new Gson();
        int notificationActionType;
        String title;
        String content;
        String activityName;
        /**
         * Starts empty, so missing or unparseable custom content leaves an empty map rather than
         * null.
         */
        LinkedHashMap<String, Object> customJson = new LinkedHashMap<>();

        public PushContent(XGPushClickedResult ret) {
            title = ret.getTitle();
            content = ret.getContent();
            // Only this constructor sets activityName; the other two leave it null, and the
            // text-message one also leaves notificationActionType at 0.
            activityName = ret.getActivityName();
            notificationActionType = ret.getNotificationActionType();
            if (!TextUtils.isEmpty(ret.getCustomContent())) {
                try {
                    customJson = gson.fromJson(ret.getCustomContent(), new TypeToken<LinkedHashMap<String, Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        public PushContent(XGPushShowedResult ret) {
            title = ret.getTitle();
            content = ret.getContent();
            notificationActionType = ret.getNotificationActionType();
            if (!TextUtils.isEmpty(ret.getCustomContent())) {
                try {
                    customJson = gson.fromJson(ret.getCustomContent(), new TypeToken<LinkedHashMap<String, Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        public PushContent(XGPushTextMessage ret) {
            title = ret.getTitle();
            content = ret.getContent();
            if (!TextUtils.isEmpty(ret.getCustomContent())) {
                try {
                    customJson = gson.fromJson(ret.getCustomContent(), new TypeToken<LinkedHashMap<String, Object>>() {
                    }.getType());
                } catch (Exception ignored) {
                }
            }
        }

        public int getNotifyId() {
            try {
                Object nId = customJson.get("nId");
                // Gson parses untyped JSON numbers as Double, so {"nId":7} gives 7.0 and
                // intValue() returns 7, while a string "7" goes through Integer.valueOf. A missing
                // key or non-numeric text throws and yields -1.
                return nId instanceof Number ? ((Number) nId).intValue() : Integer.valueOf(customJson.get("nId").toString());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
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
            Action action;
            try {
                // Round-trips the "action" entry, which Gson has already turned into a map, back
                // to JSON and then into Action. A missing entry serialises to "null", which parses
                // back to a null Action.
                action = gson.fromJson(gson.toJson(customJson.get("action")), Action.class);
            } catch (Exception e) {
                e.printStackTrace();
                action = null;
            }
            return action;
        }

        public String getActionUrl() {
            Action action = getAction();

            // Without an action, this falls back to "actionUrl". A missing key gives null.
            Object actionUrl = customJson.get("actionUrl");
            // When an Action exists, its url is returned even if null, and actionUrl is not
            // consulted.
            return action == null ? (actionUrl == null ? null : actionUrl + "") : action.getUrl();
        }

    }

    public static class Action {
        /**
         * Filled in by Gson from the url key, matched by field name.
         */
        String url;

        public String getUrl() {
            return url;
        }

    }

}
