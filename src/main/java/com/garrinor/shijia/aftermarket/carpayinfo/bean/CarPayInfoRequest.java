/*
 * Request for one car's pay info: command userdata/car/pay/info, with the car id as its only
 * parameter.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarPayInfoRequest extends RestRequest {
    public CarPayInfoRequest(String carId) {
        setCmd("userdata/car/pay/info");
        parameters.put("carId", carId);
    }
}
