/*
 * Builds the "selftour/order/applyrefund" request with the order id as an int; the order list's
 * refund dialog sends it through a ResponseTask.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourApplyRefundRequest extends RestRequest {
    public SelfTourApplyRefundRequest(int orderId) {
        setCmd("selftour/order/applyrefund");
        parameters.put("orderId", orderId);
    }
}
