/*
 * Request for the config/change command, sending the configInfo string and a boolean notify value.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class NotifyConfigChangeRequest extends RestRequest {
    public NotifyConfigChangeRequest(String configInfo,boolean notify){
        super("config/change");
        put("configInfo",configInfo);
        put("notify",notify);
    }
}
