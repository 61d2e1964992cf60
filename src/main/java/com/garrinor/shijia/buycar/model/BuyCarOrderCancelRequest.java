/*
 * Sends the order id and a cancel-reason text under the "operation/cancelOrder" command.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class BuyCarOrderCancelRequest extends RestRequest {

    public BuyCarOrderCancelRequest(String orderId, String cancelDesc) {
        setCmd("operation/cancelOrder");

        parameters.put("orderId", orderId);
        parameters.put("cancelReason", cancelDesc);
    }
}
