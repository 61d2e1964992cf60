package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

/**
 * 活动报名结果：报名成功时带上新订单的 id
 */
public class SelfTourAddOrderResponse implements ResponseBody {
    private boolean addState;
    private int orderId;

    public boolean isAddState() {
        return addState;
    }

    public int getOrderId() {
        return orderId;
    }
}
