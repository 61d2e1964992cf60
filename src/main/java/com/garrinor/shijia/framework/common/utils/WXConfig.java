/*
 * Picks the share app id by build type: the debug constant when AppBuildConfig.DEBUG is set,
 * otherwise the public APP_ID.
 */
package com.garrinor.shijia.framework.common.utils;

import com.garrinor.shijia.framework.bridge.AppBuildConfig;

public class WXConfig {


    private static final String APP_ID_Debug = "YOUR_WX_APP_ID_DEBUG";
    public static final String APP_ID = "YOUR_WX_APP_ID";//微信分享的key


    public static String getShareWXAPPID() {
        if (AppBuildConfig.DEBUG) {
            return APP_ID_Debug;
        } else {
            return APP_ID;
        }
    }
}
