/*
 * Builds a REST request for the identity/token/check command that carries the session token and
 * the app push token as parameters.
 */
package com.garrinor.shijia.framework.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CheckTokenRequest extends RestRequest {

    public CheckTokenRequest(String token, String appPushToken) {
        super("identity/token/check");
        parameters.put("token",token);
        parameters.put("appPushToken", appPushToken);
    }
}
