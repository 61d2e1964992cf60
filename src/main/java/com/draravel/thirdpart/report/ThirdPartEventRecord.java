/*
 * Wires the app's analytics into the TCAgent and MobclickAgent SDKs. init starts TCAgent and, when
 * it can, registers activity callbacks that report resume and pause to both SDKs. It ties the
 * MobclickAgent profile to account changes through one shared static listener. It also installs an
 * EventRecorder listener that flattens each event's business data into a string map and sends it
 * to both SDKs.
 */
package com.draravel.thirdpart.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.garrinor.shijia.framework.common.event.EventModel;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.model.User;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.AppLifeHelper;
import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartEventRecord {


    /**
     * Kept as a single static instance so that the remove-then-add in init always targets the same
     * object. A null user signs the profile off; otherwise the user's mobile phone is the sign-in
     * id.
     */
    private static AccountHelp.UserChangeListener userChangeListener = new AccountHelp.UserChangeListener() {
        @Override
        public void onChange(@Nullable User user) {
            if (user == null){
                MobclickAgent.onProfileSignOff();
            } else {
                MobclickAgent.onProfileSignIn(user.getMobilePhone());
            }
        }
    };

    public static void init(Context context){
        // TenDCloud
        TCAgent.init(context);

        // UMeng
        Context app = context.getApplicationContext();
        // Registering activity callbacks needs API 14 or later and an Application context; if
        // either is missing, no resume or pause is forwarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && app instanceof Application){
            ((Application) app).registerActivityLifecycleCallbacks(new AppLifeHelper.SimpleActivityLifecycleCallbacks(){
                @Override
                public void onActivityResumed(Activity activity) {
                    super.onActivityResumed(activity);
                    // Both SDKs receive every resume and pause, in the same order.
                    MobclickAgent.onResume(activity);
                    TCAgent.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    super.onActivityPaused(activity);
                    MobclickAgent.onPause(activity);
                    TCAgent.onPause(activity);
                }
            });
        }

        // 先移除再添加，避免重复注册监听器
        AccountHelp.removeUserChangeListener(userChangeListener);
        AccountHelp.addUserChangeListener(userChangeListener);

        // 通用事件
        EventRecorder.setOnEventListener(new EventRecorder.OnEventListener(){
            @Override
            public void onEvent(Context context, EventModel eventModel) {
                // A null value stays null, and a CharSequence is kept as its text. Anything else
                // becomes Gson JSON, so Integer 5 gives "5" and a list [1,2] gives "[1,2]". A
                // value whose serialization throws is left out of the map.
                Map<String, String> businessData = new HashMap<>();
                if (eventModel.getBusinessData()!= null){
                    for (Map.Entry<String, Object> entry : eventModel.getBusinessData().entrySet()) {
                        Object value = entry.getValue();
                        if (value == null){
                            businessData.put(entry.getKey(), null);
                        } else if (value instanceof CharSequence){
                            businessData.put(entry.getKey(), value.toString());
                        } else {
                            try {
                                businessData.put(entry.getKey(), GsonUtil.gson.toJson(value));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The map is empty when there was no business data or every entry failed, so the
                // overloads without a map are used.
                if (businessData.isEmpty()){
                    MobclickAgent.onEvent(context, eventModel.getEventId());

                    TCAgent.onEvent(context, eventModel.getEventId(), eventModel.getEventType());
                } else {
                    MobclickAgent.onEvent(context, eventModel.getEventId(), businessData);

                    TCAgent.onEvent(context, eventModel.getEventId(), eventModel.getEventType(), businessData);
                }
            }
        });

    }

}
