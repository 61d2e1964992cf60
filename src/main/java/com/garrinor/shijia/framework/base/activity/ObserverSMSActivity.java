package com.garrinor.shijia.framework.base.activity;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * Watches the system SMS provider and reports a registered outgoing message, or incoming messages
 * whose body contains a given text.
 */
public abstract class ObserverSMSActivity extends AppActivity {

    public interface MessageSendListener {
        void onMessageSend(String phone, String body);
    }

    public interface MessageReceiveListener {
        void onMessageReceive(String phone, String body);
    }

    public static final Uri URI_SMS = Uri.parse("content://sms/");
    MessageSendListener messageSendListener;
    MessageReceiveListener messageReceiveListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    private String sendMessage;
    private String sendPhone;

    ContentObserver smsSendObserver = new ContentObserver(getWeakHandler()) {
        @Override
        public void onChange(boolean selfChange) {
            try {
                super.onChange(selfChange);
                if (sendPhone != null) {
                    String[] projection = {"type", "date", "address", "body"};
                    Cursor cursor = getContentResolver().query(URI_SMS, projection, "address like ? and type=4 and body=?", new String[]{sendPhone, sendMessage}, "date DESC");
                    if (cursor != null && cursor.moveToFirst()) {
                        messageSendListener.onMessageSend(sendPhone, sendMessage);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    String receiveMsgBodyLike;

    /**
     * Each change re-reads the newest row with type 1 (inbox), whichever message changed.
     */
    ContentObserver smsReceiveObserver = new ContentObserver(getWeakHandler()) {
        String postDelayToken = "msgReceive";

        @Override
        public void onChange(boolean selfChange) {
            try {
                super.onChange(selfChange);
                String[] projection = {"type", "date", "address", "body"};
                Cursor cursor = getContentResolver().query(URI_SMS, projection, "type=1", null, "date DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    final String phone = cursor.getString(Arrays.asList(projection).indexOf("address"));
                    final String message = cursor.getString(Arrays.asList(projection).indexOf("body"));

                    if (message != null && message.contains(receiveMsgBodyLike)) {
                        // Debounce: each match cancels the pending callback and schedules a new
                        // one 1000 ms later, so a burst of changes yields one callback carrying
                        // the last match.
                        getWeakHandler().removeCallbacksAndMessages(postDelayToken);
                        getWeakHandler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                messageReceiveListener.onMessageReceive(phone, message);
                            }
                        }, postDelayToken, SystemClock.uptimeMillis() + 1000);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void regMessageSend(String phone, String message, MessageSendListener msgSendListener) {
        //RegObserver的重复次数，取最后一次
        getContentResolver().unregisterContentObserver(smsSendObserver);
        getContentResolver().registerContentObserver(URI_SMS, true, smsSendObserver);
        sendPhone = phone;
        sendMessage = message;
        messageSendListener = msgSendListener;
    }

    public void regMessageReceive(String bodyLike, MessageReceiveListener msgReceiveListener) {
        getContentResolver().unregisterContentObserver(smsReceiveObserver);
        getContentResolver().registerContentObserver(URI_SMS, true, smsReceiveObserver);
        messageReceiveListener = msgReceiveListener;
        receiveMsgBodyLike = bodyLike;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsSendObserver);
        getContentResolver().unregisterContentObserver(smsReceiveObserver);
    }
}
