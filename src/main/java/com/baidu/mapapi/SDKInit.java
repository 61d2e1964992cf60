/*
 * Loads the BaiduMapSDKInit native library when the class first loads, and init passes the context
 * and proxy flag to the native initSDK without using its result.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInit {
    public static void init(Context context,boolean isOpenProxy) {
        SDKInit.initSDK(context,isOpenProxy);
    }
    public static native boolean initSDK(Context context,boolean isOpenProxy);
    static {
        System.loadLibrary("BaiduMapSDKInit");
    }
}
