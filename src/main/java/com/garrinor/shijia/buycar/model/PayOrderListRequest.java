/*
 * Builds the payCarOrder request for one order, sending its id, the buyer's details and the chosen
 * payment type when present. Replies are parsed as PayOrderListResponse, a list of payment types.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

//支付
public class PayOrderListRequest extends ListRequest{
    /**
     * A null order adds no order or buyer fields, and a null type leaves out paymentTypeId. So new
     * PayOrderListRequest(null, null) sends only the command, with no parameters.
     */
    public PayOrderListRequest(BuyCarOrder order, Integer type) {
        setCmd("operation/payCarOrder");
        if (order != null) {
            parameters.put("orderId", order.getOrderId());
            // the buyer's details, as filled in on the offer
            if (order.getBuyCarUserInfo() != null) {
                parameters.put("userName", order.getBuyCarUserInfo().getName());
                parameters.put("phone", order.getBuyCarUserInfo().getPhone());
                parameters.put("idNo", order.getBuyCarUserInfo().getIdNo());
                parameters.put("email", order.getBuyCarUserInfo().getEmail());
            }
        }
        if (type != null) {
            parameters.put("paymentTypeId", type);
        }
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return PayOrderListResponse.class;
    }
}
