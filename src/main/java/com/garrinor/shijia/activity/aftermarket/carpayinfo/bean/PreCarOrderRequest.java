/*
 * Sends only orderInfo to the pay order info command that CarOrderRequest also uses with its extra
 * payment and owner fields.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class PreCarOrderRequest extends RestRequest {
    public PreCarOrderRequest(String orderInfo) {
        setCmd("userdata/car/pay/order/info");
        parameters.put("orderInfo", orderInfo);
    }
}
