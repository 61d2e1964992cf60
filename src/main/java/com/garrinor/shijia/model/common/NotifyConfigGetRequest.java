/*
 * Request to config/get asking for one named notification setting.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class NotifyConfigGetRequest extends RestRequest {

    public NotifyConfigGetRequest(String configInfo) {
        super("config/get");
        put("configInfo", configInfo);
    }
}
