/*
 * Request for the user's car order list: command userdata/car/order/list, with no parameters.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarOrderListRequest extends RestRequest {
    public CarOrderListRequest() {
        setCmd("userdata/car/order/list");
    }
}
