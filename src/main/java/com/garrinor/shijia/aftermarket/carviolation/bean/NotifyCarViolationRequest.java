/*
 * Builds a "config/get" request carrying the given config info and the notify flag, both sent
 * without checks.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 获取车辆违章通知信息
 */
public class NotifyCarViolationRequest extends RestRequest {

    public NotifyCarViolationRequest(String configInfo,boolean notify) {
        setCmd("config/get");//用于配置信息的获取
        parameters.put("configInfo", configInfo);
        // The flag is stored as a boolean value, not as text.
        parameters.put("notify", notify);
    }
}
