// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) YWAPI: the IM entry point. Plain
// stand-in: no IM service is reached.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    public static void init(Application application, String appKey) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId);
    }
}
