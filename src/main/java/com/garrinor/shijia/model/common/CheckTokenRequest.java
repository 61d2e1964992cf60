/*
 * Request to "identity/token/check" carrying the token and push token, both put even when null.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class CheckTokenRequest extends RestRequest {
    public CheckTokenRequest(String token, String appPushToken) {
        super("identity/token/check");
        parameters.put("token", token);
        parameters.put("appPushToken", appPushToken);
    }
}
