// Stand-in for the Ali OpenIM SDK's (com.alibaba.wxlib) SysUtil. The app runs in one process here,
// never in the IM service's own process.
package com.alibaba.wxlib.util;

import android.content.Context;

public class SysUtil {
    public static void setApplication(Context context) {
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
