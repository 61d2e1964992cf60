/*
 * Fetches one try-drive order's details by sending its id on trydrive/order/detail.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 获取试驾详情
 */
public class DriveOrderDetailRequest extends RestRequest {
    public DriveOrderDetailRequest(String orderId) {
        super("trydrive/order/detail");
        parameters.put("orderId", orderId);
    }
}
