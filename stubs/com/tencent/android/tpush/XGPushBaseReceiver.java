// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushBaseReceiver (not on Maven
// Central): the app's push receiver, registered in the manifest for the two actions XGPushManager
// sends; it hands each delivery to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Object message = intent.getSerializableExtra(XGPushManager.EXTRA_MESSAGE);
		if (message instanceof XGPushTextMessage) {
			onTextMessage(context, (XGPushTextMessage) message);
		} else if (message instanceof XGPushShowedResult) {
			onNotifactionShowedResult(context, (XGPushShowedResult) message);
		} else if (message instanceof XGPushClickedResult) {
			onNotifactionClickedResult(context, (XGPushClickedResult) message);
		} else if (message instanceof XGPushRegisterResult) {
			onRegisterResult(context, 0, (XGPushRegisterResult) message);
		}
	}

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
