/*
 * Builds the trydrive/order/detail request, which sends only the order id to look up.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class DriveOrderDetailRequest extends RestRequest {
    public DriveOrderDetailRequest(String orderId) {
        super("trydrive/order/detail");
        parameters.put("orderId", orderId);
    }
}
