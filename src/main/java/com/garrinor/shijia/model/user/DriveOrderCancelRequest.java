/*
 * Cancels a try-drive order by sending the order id and the given reason on the
 * trydrive/order/cancel command.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 取消用车订单
 */
public class DriveOrderCancelRequest extends RestRequest {

    public DriveOrderCancelRequest(String orderId, String reason) {
        setCmd("trydrive/order/cancel");
        parameters.put("orderId", orderId);
        parameters.put("reason", reason);
    }
}
