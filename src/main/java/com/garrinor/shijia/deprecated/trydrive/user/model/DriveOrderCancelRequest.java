/*
 * Builds the trydrive/order/cancel request, putting the order id and the cancellation reason into
 * the parameters unconditionally.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class DriveOrderCancelRequest extends RestRequest {

    public DriveOrderCancelRequest(String orderId,String reason) {
        setCmd("trydrive/order/cancel");
        parameters.put("orderId", orderId);
        parameters.put("reason", reason);
    }
}
