/*
 * Watches the system SMS content provider to report when a given outgoing message appears and when
 * an incoming message containing a given text arrives. Each reg method stores its match values and
 * listener in fields, which its observer reads on every change notification. Both observers are
 * unregistered in onDestroy, and neither fires before its reg method has been called.
 */
package com.garrinor.shijia.activity.base;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Arrays;

public abstract class ObserverSMSActivity extends AppActivity {
	private String sendMessage;
	private String sendPhone;

	public static final Uri URI_SMS = Uri.parse("content://sms/");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static interface MessageSendListener {
		void onMessageSend(String phone, String message);
	}

	public static interface MessageReceiveListener {
		void onMessageReceive(String phone, String message);
	}

	public void regMessageSend(String phone, String message, MessageSendListener messageSenderListener) {
		getContentResolver().unregisterContentObserver(smsSendObserver);
		getContentResolver().registerContentObserver(URI_SMS, true, smsSendObserver);
		sendPhone = phone;
		sendMessage = message;

		messageSendListener = messageSenderListener;
	}

	MessageSendListener messageSendListener;
	String receiveMsgBodyLike;

	public void regMessageReceive(String receiveMessage, MessageReceiveListener messageReceiveListener) {
		getContentResolver().unregisterContentObserver(smsReceiveObserver);
		getContentResolver().registerContentObserver(URI_SMS, true, smsReceiveObserver);
		this.messageReceiveListener = messageReceiveListener;
		receiveMsgBodyLike = receiveMessage;

	}

	MessageReceiveListener messageReceiveListener;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsSendObserver);
		getContentResolver().unregisterContentObserver(smsReceiveObserver);
	}

	/**
	 * Created during field initialisation with the weak handler, so onChange is delivered on that
	 * handler.
	 */
	ContentObserver smsSendObserver = new ContentObserver(getWeakHandler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Before regMessageSend runs, sendPhone is null and changes are ignored. Afterwards
			// the listener fires on every change while a matching outbox row (type 4) exists, so
			// it can fire more than once.
			if (sendPhone != null) {
				String[] projection = new String[] { "type", "date", "address", "body" };
				Cursor cursor = getContentResolver().query(URI_SMS, projection, "address like ? and type=4 and body=?",
						new String[] { sendPhone, sendMessage }, "date DESC");
				if (cursor != null && cursor.moveToFirst()) {
					messageSendListener.onMessageSend(sendPhone, sendMessage);
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	};

	ContentObserver smsReceiveObserver = new ContentObserver(getWeakHandler()) {
		// Token that tags the delayed callback so a later match can cancel it.
		String postDelayToken = "msgReceive";

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			String[] projection = new String[] { "type", "date", "address", "body" };
			// Only the newest inbox row (type 1) is examined, because of the date DESC order and
			// moveToFirst.
			Cursor cursor = getContentResolver().query(URI_SMS, projection, "type=1", null, "date DESC");
			if (cursor != null && cursor.moveToFirst()) {
				// Column indexes come from each name's position in projection, which matches
				// cursor order, so both arrays must stay in the same order.
				final String phone = cursor.getString(Arrays.asList(projection).indexOf("address"));
				final String message = cursor.getString(Arrays.asList(projection).indexOf("body"));
				if (message != null && message.contains(receiveMsgBodyLike)) {
					// Debounces bursts of change notifications. Each match cancels the pending
					// callback and schedules a new one 1000 ms later, so the listener gets the
					// last match once.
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
		}
	};

}
