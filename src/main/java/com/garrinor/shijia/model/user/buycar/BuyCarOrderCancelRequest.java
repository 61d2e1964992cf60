/*
 * Builds the "operation/cancelOrder" request with the order id and cancel reason; both are put
 * even when null.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;

public class BuyCarOrderCancelRequest extends RestRequest {

    public BuyCarOrderCancelRequest(String orderId, String cancelReason) {
        super();
        setCmd("operation/cancelOrder");
        parameters.put("orderId", orderId);
        parameters.put("cancelReason", cancelReason);
    }
}
