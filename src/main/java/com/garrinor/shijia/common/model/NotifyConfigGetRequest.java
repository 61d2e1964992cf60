/*
 * Request for the config/get command, carrying only the configInfo string to look up.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class NotifyConfigGetRequest extends RestRequest {
    public NotifyConfigGetRequest(String configInfo){
        super("config/get");
        put("configInfo",configInfo);
    }
}
