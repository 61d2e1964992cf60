/*
 * Builds the login request to identity/logon from account type, phone, password, push token and a
 * fixed login mode.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class LoginRequest extends RestRequest {

    public LoginRequest(boolean isUser, String phone, String password, String pushToken) {
        super("identity/logon");
        // accountType is "1" when isUser is true, else "2".
        parameters.put("accountType", isUser ? "1" : "2");
        parameters.put("mobilePhone", phone);
        parameters.put("password", password);
        parameters.put("appPushToken", pushToken);
        parameters.put("loginMode", "2");
    }
}
