/*
 * Builds the request for the "userdata/car/history/violation" command, sending the car id as
 * given, with no check for null or empty.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 获取车辆违章历史调用接口
 */
public class CarViolationHistoryRequest extends RestRequest {

    public CarViolationHistoryRequest(String carId) {
        setCmd("userdata/car/history/violation");//获取车辆违章历史纪录
        parameters.put("carId", carId);
    }
}
