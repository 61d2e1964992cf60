/*
 * Requests the detail of one order, identified by orderId, through the order detail command.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarOrderDetailRequest extends RestRequest {
    public CarOrderDetailRequest(String orderId) {
        setCmd("userdata/car/order/detail");
        parameters.put("orderId", orderId);
    }
}
