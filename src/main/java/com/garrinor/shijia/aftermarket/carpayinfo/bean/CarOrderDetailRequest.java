/*
 * Request for the detail of one order: command userdata/car/order/detail, with the given orderId
 * as its only parameter.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarOrderDetailRequest extends RestRequest {
    public CarOrderDetailRequest(String orderId) {
        setCmd("userdata/car/order/detail");
        parameters.put("orderId", orderId);
    }
}
