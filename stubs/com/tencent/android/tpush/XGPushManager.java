// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager (not on Maven Central; the
// real one keeps a connection to Tencent's push servers). registerPush gives this install a token
// of its own; deliver() hands a message to the app's XGPushBaseReceiver as a pushed one would
// arrive (there is no push server here, so a test or run hands it in).
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.UUID;

public class XGPushManager {
	static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_MESSAGE = "com.tencent.android.tpush.message";

	/**
	 * The last notification click, until the next onActivityStarted takes it.
	 */
	private static XGPushClickedResult pendingClick;

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	/**
	 * Answers on the main thread with this install's token; the receiver then hears the register
	 * result.
	 */
	public static void registerPush(final Context context, String account, final XGIOperateCallback callback) {
		SharedPreferences sp = context.getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
		String token = sp.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("token", token).apply();
		}
		final String registeredToken = token;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(registeredToken, 0);
				}
				send(context, ACTION_FEEDBACK, new XGPushRegisterResult());
			}
		});
	}

	/**
	 * The click that opened this activity, or null when it was not opened from a notification.
	 */
	public static synchronized XGPushClickedResult onActivityStarted(Activity activity) {
		XGPushClickedResult click = pendingClick;
		pendingClick = null;
		return click;
	}

	/**
	 * Hands a pushed XGPushTextMessage, XGPushShowedResult or XGPushClickedResult to the app's
	 * receiver; a click is also what the next onActivityStarted reports.
	 */
	public static void deliver(Context context, Serializable message) {
		if (message instanceof XGPushClickedResult) {
			synchronized (XGPushManager.class) {
				pendingClick = (XGPushClickedResult) message;
			}
		}
		send(context, message instanceof XGPushTextMessage ? ACTION_PUSH_MESSAGE : ACTION_FEEDBACK, message);
	}

	private static void send(Context context, String action, Serializable message) {
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(EXTRA_MESSAGE, message));
	}
}
