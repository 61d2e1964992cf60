// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not on Maven Central; the real
// one loads native libraries). The stand-in map needs no setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
