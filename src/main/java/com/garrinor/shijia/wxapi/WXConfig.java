/*
 * Supplies a constant application ID and exposes it through a static getter for sharing.
 */
package com.garrinor.shijia.wxapi;

public class WXConfig {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_ID_Debug = "YOUR_WX_DEBUG_APP_ID";// debug

    /**
     * Returns APP_ID, the same value code reads directly.
     */
    public static String getShareWXAPPID() {
        return APP_ID;
    }
}
