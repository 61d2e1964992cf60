/*
 * Fetches one order's details by id through the "operation/getCarOrderV2" command.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 汽车订单详情
 */
public class BuyCarOrderDetailRequest  extends RestRequest {
    public BuyCarOrderDetailRequest(String orderId) {
        super("operation/getCarOrderV2");

        parameters.put("orderId", orderId);
    }
}
