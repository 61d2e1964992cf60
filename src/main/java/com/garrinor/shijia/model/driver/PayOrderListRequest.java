/*
 * Builds the paged list request for orders awaiting payment on the operation/payCarOrder command,
 * copying search fields from an optional order, and names PayOrderListResponse as the class its
 * pages are read into.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;
import com.garrinor.shijia.model.user.buycar.BuyCarOrder;
import com.garrinor.shijia.model.user.buycar.PayOrderListResponse;

/**
 * 获取待支付订单列表请求
 */
public class PayOrderListRequest extends ListRestRequest {

    public PayOrderListRequest(BuyCarOrder query) {
        setCmd("operation/payCarOrder");

        // A null query sends no filters, only the command.
        if (query != null) {
            parameters.put("orderId", query.getId());
            parameters.put("idNo", query.getIdNo());
            parameters.put("userName", query.getUserName());
            parameters.put("phone", query.getPhone());
            parameters.put("email", query.getEmail());
        }
    }

    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return PayOrderListResponse.class;
    }
}
