// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (a crash-report service;
// the app keeps its own crash files through AppCrashHandler): nothing is reported anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
	}

	public static void setUserId(String userId) {
	}

	public static class UserStrategy {
		public UserStrategy(Context context) {
		}

		public UserStrategy setAppChannel(String channel) {
			return this;
		}

		public UserStrategy setAppVersion(String version) {
			return this;
		}
	}
}
