/*
 * Requests the cancel reasons for one order under "operation/cancelOrder/reason" and tells the
 * list framework to parse the reply as CancelReasonResponse.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

/**
 * 取消原因
 */
public class CancelReasonRequest extends ListRequest {
    public CancelReasonRequest(String orderId) {
        super("operation/cancelOrder/reason");
        put("orderId", orderId);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CancelReasonResponse.class;
    }
}
