// Stand-in for the Baidu mobile statistics SDK's com.baidu.mobstat.StatService (not on Maven
// Central): page and activity statistics are not reported anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}
}
