/*
 * Builds the paged trydrive/order/query request and decodes replies as DriveOrderListResponse.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class DriveOrderListRequest extends ListRequest {
    /**
     * Pass 1 to list the user's orders or 2 to list the car owner's; attachInfo is put into the
     * parameters as given.
     */
    public static final int OrderType_User = 1;
    public static final int OrderType_CarOwner= 2;

    public DriveOrderListRequest(int orderType,String attachInfo) {
        super("trydrive/order/query");
        parameters.put("orderType",orderType);
        parameters.put("attachInfo",attachInfo);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return DriveOrderListResponse.class;
    }
}
