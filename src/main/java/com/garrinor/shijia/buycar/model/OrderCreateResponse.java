/*
 * Response body with the created order's id and status; both stay null unless filled in.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class OrderCreateResponse implements ResponseBody {
    String id,orderStatus;

    public String getId() {
        return id;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
