/*
 * Requests the pay info of one car, identified by carId.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarPayInfoRequest extends RestRequest {
    public CarPayInfoRequest(String carId) {
        setCmd("userdata/car/pay/info");
        parameters.put("carId", carId);
    }
}
