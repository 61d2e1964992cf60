/*
 * Handles push SDK callbacks for shown notifications, clicks and text messages. A shown
 * notification is logged and passed to dealShowNotify, and unless that method consumes it, it is
 * rebroadcast to in-app screens. A click opens the notification's URI through AppSchemeBridge, and
 * a text message is rebroadcast. Some shown notifications are recorded in the "notify_records"
 * preferences as a URI_notifyId key mapped to the time shown. The public static cancel helpers
 * take an order id, build the matching URI and use those records to dismiss the system
 * notifications. The static createOrderIds set stops repeat new-order alerts.
 */
package com.garrinor.shijia.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.BroadcastReceiveActivity;
import com.garrinor.shijia.activity.driver.DriverHomeActivity;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.hybrid.activity.AppSchemeBridge;
import com.garrinor.shijia.model.common.DriveOrder;
import com.garrinor.shijia.utils.AccountHelp;
import com.garrinor.shijia.utils.log.LogToService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Registration and tag results are ignored; all four of these callbacks are empty.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        // Both stay null if anything in the try block throws, and that skips both the launch and
        // the record removal below.
        Uri actionUri = null;
        Integer notifyId = null;
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(message);
            String actionUrl = pushContent.getActionUrl();
            // Returns without logging when there is no action URL and the activity name lacks
            // "shijia"; a null activity name throws here and is swallowed.
            if (actionUrl == null && !pushContent.getActivityName().contains("shijia")) {
                return;
            }
            LogToService.logNotify(message.getActionType(), pushContent);
            actionUri = Uri.parse(actionUrl);
            notifyId = pushContent.getNotifyId();
        } catch (Exception ignored) {
        }
        // Only this action type launches anything; for other types the record is still removed
        // below.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            if (actionUri == null) {
                return;
            }
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from a receiver
                // context, not from an Activity.
                context.startActivity(new Intent(context, AppSchemeBridge.class).setData(actionUri).setFlags
                        (Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                e.printStackTrace();
                // If the bridge cannot start, the home screen for the logged-in role opens
                // instead.
                if (AccountHelp.isDriverLogged()) {
                    DriverHomeActivity.startMeIfNeed(context);
                } else {
                    FrameActivity.startMeIfNeed(context);
                }
            }
        }
        if (actionUri != null) {
            // A positive notifyId removes only the exact key, while null or -1 (from a failed
            // getNotifyId) removes every record whose key starts with the URI.
            removeFromSP(context, actionUri, notifyId);
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(notifiShowedRlt);
            LogToService.logNotify(10L, pushContent);
            String actionUrl = pushContent.getActionUrl();
            Uri uri = Uri.parse(actionUrl);
            //通知已在此处理完毕时返回TRUE，不再广播
            if (!dealShowNotify(context, uri, pushContent.getNotifyId())) {
                context.sendBroadcast(new Intent(BroadcastReceiveActivity.Action, uri).putExtra(PushHelper.PushContent
                        .class.getName(), pushContent));
            }
        } catch (Exception e) {
            // Any exception, including one thrown by dealShowNotify, ends handling with no
            // broadcast.
            e.printStackTrace();
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null) {
            return;
        }
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(message);
            LogToService.logNotify(11L, pushContent);
            String actionUrl = pushContent.getActionUrl();
            Uri uri = Uri.parse(actionUrl);
            // Unlike shown notifications, text messages skip dealShowNotify, are not recorded and
            // carry no PushContent extra.
            context.sendBroadcast(new Intent(BroadcastReceiveActivity.Action, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an invalidation push that does not apply to the current login, which
     * is dismissed and not broadcast; every other path returns false.
     */
    private boolean dealShowNotify(Context context, @NonNull final Uri uri, int notifyId) throws Exception {
        String host = uri.getHost();
        String path = uri.getPath();
        if ("co".equalsIgnoreCase(host) && "/create".equalsIgnoreCase(path)) {
            final String oid = uri.getQueryParameter("oid");
            // A create push for an order already in createOrderIds is only dismissed, with no
            // screen, sound or record, though the caller still broadcasts it.
            if (!TextUtils.isEmpty(oid) && createOrderIds.contains(oid)) {
                cancelNotify(context, notifyId);
                return false;
            }
            // Opens driver home on its new-order tab; the extra key is RadioGroup's class name and
            // the value is the tab's view id.
            context.startActivity(new Intent(context, DriverHomeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    .putExtra(RadioGroup.class.getName(), R.id.driver_frame_new_order));

            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            final int nowVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The music stream is raised to maximum so the alert is heard, and the saved level is
            // restored five seconds after playback starts.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);

            final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);//初始化
            final int soundID = soundPool.load(context, R.raw.car_owner_create_order, 100);
            // Playback waits for the sound to finish loading, and the delayed main-looper task
            // then releases the pool and resets the volume.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundID, 1f, 1f, 100, 0, 1.0f);//播放
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.release();
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nowVolume, 0);
                        }
                    }, 5000);
                }
            });
            // Recorded so that cancelNotify(Context, Uri) can find it later by URI prefix.
            saveShowNotify(context, uri, notifyId);
        } else if ("authtoken".equalsIgnoreCase(host) && "/invalidate".equalsIgnoreCase(path)) {
            String phone = uri.getQueryParameter("phone");
            // A missing or non-numeric timestamp, or a missing phone on the next line, throws, and
            // the caller then skips the broadcast.
            long timestamp = Long.parseLong(uri.getQueryParameter("timestamp"));
            // Logs out only when the push names the logged-in phone and is newer than the last
            // login, e.g. timestamp 200 against a last login of 100; otherwise the notification is
            // dismissed and consumed.
            if (phone.equalsIgnoreCase(AccountHelp.getLoggedPhone()) && timestamp > AccountHelp.getLastLoginTime()) {
                //失效
                AccountHelp.logout(context);
            } else {
                cancelNotify(context, notifyId);
                return true;
            }
        } else if ("/get".equalsIgnoreCase(path)) {
            saveShowNotify(context, uri, notifyId);
        }
        //特定界面显示通知的后续处理
        return false;
    }

    /**
     * Private store of shown notifications: each key is the URI string plus "_" plus the notify
     * id, and each value is the time shown in milliseconds.
     */
    private static SharedPreferences getNotifySP(Context context) {
        return context.getSharedPreferences("notify_records", Context.MODE_PRIVATE);
    }

    private void saveShowNotify(Context context, @NonNull Uri uri, int notifyId) {
        SharedPreferences sp = getNotifySP(context);
        SharedPreferences.Editor editor = sp.edit();
        long currentTime = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                long time = (long) value;
                // Drops Long records older than two days (172,800,000 ms, within int range) before
                // adding, e.g. one shown 49 hours ago.
                if (currentTime - time > 1000 * 60 * 60 * 24 * 2) {
                    editor.remove(entry.getKey());
                }
            }
        }
        // The pruning and the new entry are committed together by this single apply.
        editor.putLong(uri.toString() + "_" + notifyId, currentTime).apply();
    }

    /**
     * Each cancel helper builds the order's URI through AppSchemeBridge and dismisses every
     * recorded notification whose key starts with it.
     */
    public static void cancelCarBuyOrderNotify(Context context, String orderId) {
        Uri uri = AppSchemeBridge.createCarBuyOrderGetUri(orderId);
        cancelNotify(context, uri);
    }

    public static void cancelTryDriveOrderNotify(Context context, String orderId) {
        Uri uri = AppSchemeBridge.createTryDriveGetUri(orderId);
        cancelNotify(context, uri);
    }

    public static void cancelCarOwnerOrderNotify(Context context, String orderId) {
        Uri uri = AppSchemeBridge.createBuyCarOwnerGetUri(orderId);
        cancelNotify(context, uri);
    }

    /**
     * Process-wide and only ever added to: it holds ids of new orders already shown, which
     * dealShowNotify checks to silence repeat create pushes.
     */
    private static HashSet<String> createOrderIds = new HashSet<>();

    public static void cancelCarOwnerCreateNotify(Context context, List<DriveOrder> newOrders) {
        Uri uri = AppSchemeBridge.createBuyCarOwnerCreateUri("");
        // Dismisses the recorded create notifications first, then remembers the id of each
        // non-null order.
        cancelNotify(context, uri);
        if (newOrders != null) {
            for (DriveOrder tmp : newOrders) {
                if (tmp == null) {
                    continue;
                }
                createOrderIds.add(tmp.getId());
            }
        }
    }

    private static void cancelNotify(Context context, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }

    private static void cancelNotify(Context context, Uri uri) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null id selects prefix matching, so every record under this URI is removed and each
        // parsed id is cancelled.
        List<Integer> notifyIds = removeFromSP(context, uri, null);
        for (Integer notifyId : notifyIds) {
            if (notifyId == null) {
                continue;
            }
            nm.cancel(notifyId);
        }
    }

    /**
     * Removes every key that starts with the URI text (only the exact key when a positive id is
     * given) and returns the number after each key's last
     * underscore, e.g. 5 for a key ending in "_5". A key whose tail is not a number is still
     * removed but adds no id. Keys of longer URIs sharing the same prefix also match.
     */
    private static List<Integer> removeFromSP(Context context, Uri uri, Integer notifyId) {
        SharedPreferences sp = getNotifySP(context);
        SharedPreferences.Editor editor = sp.edit();
        String key = uri.toString();
        if (notifyId != null && notifyId > 0) {
            key += "_" + notifyId;
        }
        List<Integer> notifyIds = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (notifyId != null && notifyId > 0 ? entry.getKey().equals(key) : entry.getKey().startsWith(key)) {
                editor.remove(entry.getKey());
                try {
                    String notifyIdString = entry.getKey().substring(entry.getKey().lastIndexOf("_") + 1);
                    notifyIds.add(Integer.valueOf(notifyIdString));
                } catch (Exception ignored) {
                }
            }
        }
        // Removals are staged on the editor during the scan and committed once here.
        editor.apply();
        return notifyIds;
    }

}
