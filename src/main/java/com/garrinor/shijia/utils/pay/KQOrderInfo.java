/*
 * Adapts a server order response to the payment SDK's OrderInfo by reporting the deserialised
 * orderNo as the order id.
 */
package com.garrinor.shijia.utils.pay;

import com.qmoney.third.OrderInfo;
import com.garrinor.shijia.model.base.ResponseBody;

public class KQOrderInfo extends OrderInfo implements ResponseBody {

    String orderNo;

    @Override
    public String getOrderId() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
