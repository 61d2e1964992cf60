/*
 * Builds a request for the "userdata/car/violation/list" command with no parameters.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 查询车辆违章列表
 */
public class QueryCarViolationInfoRequest extends RestRequest {

    public QueryCarViolationInfoRequest() {
        setCmd("userdata/car/violation/list");//查询车辆违章列表
    }
}
