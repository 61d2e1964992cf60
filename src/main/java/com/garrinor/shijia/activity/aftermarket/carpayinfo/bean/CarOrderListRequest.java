/*
 * Requests the user's car order list; the command carries no parameters.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarOrderListRequest extends RestRequest {
    public CarOrderListRequest() {
        setCmd("userdata/car/order/list");
    }
}
