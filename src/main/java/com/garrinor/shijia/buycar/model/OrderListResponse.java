/*
 * One page of orders: the items, whether another page follows, and the attachInfo cursor to send
 * back for that page. getDatas returns the items list itself, which starts empty rather than null.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.common.model.NoTypedOrder;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse implements ListResponseBody<NoTypedOrder>, CacheWriteResponse {
    ArrayList<NoTypedOrder> items = new ArrayList<NoTypedOrder>();
    boolean hasNextPage;
    String attachInfo;

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    @Override
    public List<NoTypedOrder> getDatas() {
        return items;
    }
}
