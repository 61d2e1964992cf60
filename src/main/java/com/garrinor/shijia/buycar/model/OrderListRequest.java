/*
 * Builds a paged order-list request for the userdata/loadOrderV2 command. It adds the paging
 * cursor and the order type only when they are non-null, and it has replies parsed as
 * OrderListResponse.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class OrderListRequest extends ListRequest {
    public OrderListRequest(String attachInfo){
        this(attachInfo,null);
    }
    public OrderListRequest(String attachInfo, String type) {
        super("userdata/loadOrderV2");
        if (attachInfo != null) {
            parameters.put("attachInfo", attachInfo);
        }
        if(type!=null){
            parameters.put("orderType",type);
        }

    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return OrderListResponse.class;
    }
}
