/*
 * Builds the request for the "userdata/car/org/list" command, adding the city name as a parameter
 * only when the caller supplies one.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 获取违章关联的发证机关填充数据库
 */
public class CarOrganzationListRequest extends RestRequest {

    public CarOrganzationListRequest(String cityName) {
        setCmd("userdata/car/org/list");//获取违章关联的发证机关填充数据库
        // A null or empty city name leaves out the "cityName" key entirely, so the request goes
        // out with the command alone.
        if (!TextUtils.isEmpty(cityName)) {
            parameters.put("cityName", cityName);
        }
    }
}
