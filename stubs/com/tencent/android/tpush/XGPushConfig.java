// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig (not on Maven Central).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	public static void enableDebug(Context context, boolean debug) {
	}
}
