/*
 * Builds the request for the "userdata/car/rule" command, adding "version" and "provinceName" only
 * when each is non-empty, so either, both or neither may be sent.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 获取违章规则请求
 */
public class CarRuleRequest extends RestRequest {

    public CarRuleRequest(String version, String provinceName) {
        setCmd("userdata/car/rule");//获取违章规则
        // The two checks are independent: a null version with "Beijing" as the province sends only
        // "provinceName".
        if (!TextUtils.isEmpty(version)) {
            parameters.put("version", version);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            parameters.put("provinceName", provinceName);
        }
    }
}
