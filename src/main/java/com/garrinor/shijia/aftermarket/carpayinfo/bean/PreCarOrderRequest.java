/*
 * Request with the same command as CarOrderRequest, userdata/car/pay/order/info, but it sends only
 * orderInfo, with no payment, licence or owner parameters.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class PreCarOrderRequest extends RestRequest {
    public PreCarOrderRequest(String orderInfo) {
        setCmd("userdata/car/pay/order/info");
        parameters.put("orderInfo", orderInfo);
    }
}
