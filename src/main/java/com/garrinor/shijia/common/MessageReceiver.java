/*
 * Handles push callbacks and keeps a record of shown notifications so they can be cancelled later
 * by their open uri. When a notification is shown, its content is logged and its action url is
 * checked. A stale auth-invalidation cancels the notification at once, and a "/get" path is saved
 * to the "notify_records" preferences as a "uri_id" key whose value is the show time. Otherwise
 * the uri is broadcast locally. A click opens AppSchemeBridge with the uri and then drops the
 * record. The static cancel methods build a uri and cancel every notification id recorded under
 * it, so they only reach notifications that were saved when shown.
 */
package com.garrinor.shijia.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.framework.base.activity.BroadcastReceiveActivity;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.PushHelper;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;
import com.garrinor.shijia.framework.common.utils.log.LogToService;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 消息接收器
 */
public class MessageReceiver extends XGPushBaseReceiver {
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
        if (context == null || message == null)
            return;
        // Both stay null if building the push content or parsing its url throws. A click then
        // opens nothing and removes no record.
        Uri uri = null;
        Integer notifyId = null;
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(message);
            String actionUrl = pushContent.getActionUrl();
            LogToService.logNotify(message.getActionType(), pushContent);
            uri = Uri.parse(actionUrl);
            notifyId =pushContent.getNotifyId();
        } catch (Exception e) {

        }
        // Only a click opens the bridge. Other action types skip this block but still reach the
        // record removal below.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            //通知在通知栏被点击啦。。。。。
            if(uri==null)
                return;
            try{
            //后台带了跳转参数就先跳转。。。
            DebugLogger.w(this.getClass().getSimpleName(),
                    "onNotifactionClickedResult,start AppSchemeBridge:" + message.getCustomContent());
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
            // Activity. The extra tells the bridge that the launch came from a push.
            context.startActivity(
                    new Intent(context, AppSchemeBridge.class).setData(uri)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra
                            ("OutFromAppEventType", "push"));
            }catch (Exception e){
                e.printStackTrace();
                // If the bridge cannot be started, the app still opens a home screen: the driver
                // home for a logged-in driver, otherwise the user frame.
                if(AccountHelp.isDriverLogged())
                    DriverHomeActivity.startMeIfNeed(context);
                else
                    FrameActivity.startMeIfNeed(context);
            }
        }
        // With a positive id this removes only the "uri_id" record of this notification. Otherwise
        // it removes every record saved for the uri.
        if (uri != null)
            removeFromSP(context, uri, notifyId);

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null)
            return;
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(notifiShowedRlt);
            // The notification is logged before its url is parsed, so a notification whose url
            // fails to parse still leaves a log entry.
            LogToService.logNotify(10,pushContent);
            String actionUrl = pushContent.getActionUrl();
            Uri uri = Uri.parse(actionUrl);
            // True means the notification was judged stale and cancelled, so no local broadcast is
            // sent for it.
            if(dealShowNotify(context, uri, pushContent.getNotifyId()))
                return;
            // Listeners get the uri as the intent data and the full push content as an extra keyed
            // by the PushContent class name.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(BroadcastReceiveActivity.Action,uri)
                            .putExtra(PushHelper.PushContent.class.getName(),pushContent));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        if (context == null || message == null)
            return;
        try {
            PushHelper.PushContent pushContent = new PushHelper.PushContent(message);
            LogToService.logNotify(11,pushContent);
            String actionUrl = pushContent.getActionUrl();
            Uri uri = Uri.parse(actionUrl);
            // Unlike shown notifications, text messages are broadcast with only the uri, without
            // the push content extra.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent(BroadcastReceiveActivity.Action,uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deal show notify,return true when notify is out of time
     *
     * @param context  the context
     * @param uri      on notify click uri
     * @param notifyId notify id
     * @return true, notify is invalid. do not show
     */
    private boolean dealShowNotify(Context context, @NonNull  Uri uri, int notifyId) throws Exception {
        // A missing phone or a missing or non-numeric timestamp throws here. The caller catches
        // it, so no broadcast is sent.
        String host = uri.getHost();
        String path = uri.getPath();
        if("authtoken".equalsIgnoreCase(host) && "/invalidate".equalsIgnoreCase(path)){
            String phone = uri.getQueryParameter("phone");
            long timestamp = Long.parseLong(uri.getQueryParameter("timestamp"));
            // Example: with a last login time of 2000, an invalidation for the logged phone
            // stamped 3000 logs the user out and returns false, so the broadcast is still sent.
            // One stamped 1000, or one for another phone, is cancelled and suppressed.
            if(phone.equalsIgnoreCase(AccountHelp.getLoggedPhone()) && timestamp>AccountHelp.getLastLoginTime()){
                //authtoken失效
                AccountHelp.logout(context);
            }else{
                cancelNotify(context,notifyId);
                return true;
            }
        }else if("/get".equalsIgnoreCase(path)){
            saveShowNotify(context, uri,notifyId);
        }
        return false;
    }

    /**
     * Saving and removal share this one preferences file, so every key in it is expected to have
     * the form uri + "_" + id.
     */
    private static SharedPreferences getNotifySP(Context context){
        return context.getSharedPreferences("notify_records", Context.MODE_PRIVATE);
    }

    /**
     * Save show notify to sp
     *
     * @param context   the context
     * @param uri       on notify click uri
     * @param notifyId  notify id
     */
    private void saveShowNotify(Context context, @NonNull Uri uri, int notifyId) {
        SharedPreferences sp = getNotifySP(context);
        SharedPreferences.Editor editor = sp.edit();
        //保存显示的通知,超过4天的记录会被删除
        final long currentTime = System.currentTimeMillis();
        // Old records are pruned on each save. Example: a record saved on day 0 is removed when
        // another notification is shown on day 5, since 5 days exceed the 4-day limit. Values that
        // are not Long are left alone.
        for (Map.Entry<String, ?> item : sp.getAll().entrySet()) {
            Object time = item.getValue();
            if (time instanceof Long && currentTime - ((Long) time) > TimeUnit.DAYS.toMillis(4))
                editor.remove(item.getKey());
        }
        // The single apply writes both the pruning and the new key. If the same uri and id are
        // shown again, the time is overwritten rather than duplicated.
        editor.putLong(uri.toString()+"_"+notifyId,currentTime).apply();
    }

    /**
     * Cancel buy order notify
     *
     * @param context  the context
     * @param orderId  order id
     */
    public static void cancelCarBuyOrderNotify(Context context, String orderId) {
        //取消单个购车订单
        cancelNotify(context, AppSchemeBridge.createCarBuyOrderGetUri(orderId));
    }

    /**
     * Cancel try drive order notify
     *
     * @param context  the context
     * @param orderId  order id
     */
    public static void cancelTryDriveOrderNotify(Context context, String  orderId) {
        //取消单个试驾订单
        cancelNotify(context, AppSchemeBridge.createTryDriveGetUri(orderId));
    }

    /**
     * Cancel car owner buy car order notify
     *
     * @param context  the context
     * @param orderId  order id
     */
    public static void cancelCarOwnerOrderNotify(Context context, String orderId) {
        //单个货源被抢
        cancelNotify(context, AppSchemeBridge.createBuyCarOwnerGetUri(orderId));
    }

    /**
     * Cancel car owner create notify
     *
     * @param context  the context
     * @param newOrders   new buy car orders
     */
    public static void cancelCarOwnerCreateNotify(Context context, List<DriveOrder> newOrders) {
        //有新的货源
        Uri uri  = AppSchemeBridge.createBuyCarOwnerCreateUri("");
        // Any order list passed in is not used. Every record saved for the create uri built from
        // an empty id is cancelled.
        cancelNotify(context, uri);
    }

    //根据通知的id取消通知
    private static void cancelNotify(Context context, int  notifyId) {
        // Used for a stale notification whose id is known, so no preference record is involved.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notifyId);
    }

    //根据通知的打开uri取消通知(包括全部的参数)
    private static void cancelNotify(Context context, Uri uri) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Passing a null id makes removeFromSP match every id saved for the uri. Each id it could
        // parse is cancelled, and an empty list cancels nothing.
        for (final Integer notifyId : removeFromSP(context,uri,null))
            if (notifyId != null)
                nm.cancel(notifyId);
    }

    //从sp中根据uri的包含关系进行删除。。。
    private static List<Integer> removeFromSP(Context context, Uri uri, Integer notifyId){
        SharedPreferences sp = getNotifySP(context);
        SharedPreferences.Editor editor = sp.edit();
        String uriStr = uri.toString();
        // Zero or a negative id falls back to the prefix match, which removes every record for the
        // uri.
        final boolean exact = notifyId != null && notifyId > 0;
        if (exact)
            uriStr = uriStr + "_" + notifyId;
        //筛选含有这个uri的通知
        List<Integer>notifyIds = new ArrayList<>();
        for (Map.Entry<String, ?> item : sp.getAll().entrySet()) {
            // Without an id suffix this catches every saved id for exactly this uri.
            final String key = item.getKey();
            if (exact ? key.equals(uriStr)
                    : key.startsWith(uriStr + "_") && key.lastIndexOf("_") == uriStr.length()) {
                editor.remove(item.getKey());
                try {
                    // The id is read after the last underscore. A suffix that is not an integer is
                    // skipped, but its key is still removed.
                    String notifyIdStr = item.getKey().substring(item.getKey().lastIndexOf("_") + 1);
                    notifyIds.add(Integer.valueOf(notifyIdStr));
                } catch (Exception e) {
                }
            }
        }
        // A single apply commits all removals at once, and it runs even when nothing matched.
        editor.apply();
        return notifyIds;
    }

}
