/*
 * Request to config/change that sets one notification setting on or off.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class NotifyConfigChangeRequest extends RestRequest{
    public NotifyConfigChangeRequest(String configInfo, boolean notify) {
        super("config/change");
        put("configInfo", configInfo);
        put("notify", notify);
    }
}
