/*
 * Request to identity/login/smsticket/check that sends the SMS ticket and this device's push
 * token.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.push.PushHelper;

public class OneKeyLoginReqeuset extends RestRequest {

    public OneKeyLoginReqeuset(String ticket) {
        super("identity/login/smsticket/check");
        put("ticket", ticket);
        parameters.put("appPushToken", PushHelper.getPushToken());
    }
}
