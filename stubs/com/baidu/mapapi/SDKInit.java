// Stand-in for com.baidu.mapapi.SDKInit, the piece of the Baidu map SDK in src/main/java that loads
// the native library BaiduMapSDKInit (kept out of the build). The stand-in map needs no native setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInit {
	public static void init(Context context, boolean isOpenProxy) {
	}
}
