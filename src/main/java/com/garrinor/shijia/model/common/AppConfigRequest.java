/*
 * Request that passes the command "appconfig" to the base constructor and adds no parameters.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 应用配置的请求
 */
public class AppConfigRequest extends RestRequest {

    public AppConfigRequest() {
        super("appconfig");
    }
}
