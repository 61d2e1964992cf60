/*
 * Builds the paged request for try-drive orders on trydrive/order/query, with orderType set to one
 * of the two constants, 1 or 2, plus an attachInfo string, and reads pages into
 * DriveOrderListResponse.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;

public class DriveOrderListRequest extends ListRestRequest {

    public static final int OrderType_User = 1;
    public static final int OrderType_CarOwner = 2;

    public DriveOrderListRequest(int orderType, String attachInfo) {
        super("trydrive/order/query");
        parameters.put("orderType", orderType);
        parameters.put("attachInfo", attachInfo);
    }

    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return DriveOrderListResponse.class;
    }
}
