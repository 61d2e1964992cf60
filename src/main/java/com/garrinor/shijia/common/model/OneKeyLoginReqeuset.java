/*
 * Request that checks an SMS login ticket, sending the ticket together with the current push token
 * from PushHelper.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.utils.PushHelper;

public class OneKeyLoginReqeuset extends RestRequest {
    public OneKeyLoginReqeuset(String ticket) {
        super("identity/login/smsticket/check");
        put("ticket",ticket);
        parameters.put("appPushToken",PushHelper.getPushToken());
    }
}
