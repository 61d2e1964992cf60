/*
 * Builds the password-login request for identity/logon with phone, password and push token.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class LoginRequest extends RestRequest {

    public LoginRequest(boolean isUser, String phoneNum, String password, String appPushToken) {
        super("identity/logon");
        // "1" marks a user account, "2" any other account type.
        parameters.put("accountType", isUser ? "1" : "2");
        parameters.put("mobilePhone", phoneNum);
        parameters.put("password", password);
        parameters.put("appPushToken", appPushToken);
        parameters.put("loginMode", "2");//密码登录
    }

}
