/*
 * Asks operation/loadCarOrder for orders, passing the given attachInfo. getListResponseClass pairs
 * the request with BuyCarOrderListResponse.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;

public class BuyCarOrderListRequest extends ListRestRequest {
    public BuyCarOrderListRequest(String attachInfo) {
        super("operation/loadCarOrder");
        parameters.put("attachInfo", attachInfo);
    }

    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return BuyCarOrderListResponse.class;
    }

}
