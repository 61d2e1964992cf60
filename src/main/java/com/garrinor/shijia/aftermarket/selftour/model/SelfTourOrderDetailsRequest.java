/*
 * Builds the "selftour/order/getorder" request; orderId goes in as a String via String.valueOf,
 * whereas SelfTourApplyRefundRequest puts the same id as an int.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourOrderDetailsRequest extends RestRequest {
    public SelfTourOrderDetailsRequest(int orderId) {
        setCmd("selftour/order/getorder");
        parameters.put("orderId", String.valueOf(orderId));
    }
}
