// Stand-in for the Baidu map SDK's com.baidu.mapapi.navi.BaiduMapNavigation (not on Maven Central):
// the stand-in SDK cannot hand a route to a Baidu Maps app, so it answers as when none is installed.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviParaOption option, Context context)
			throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("Baidu Maps app not available");
	}
}
