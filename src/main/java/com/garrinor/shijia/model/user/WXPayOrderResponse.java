/*
 * Wraps a single WXOrderInfo field named wxpay, which stays null until set.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.BaseRestResponse;
import com.garrinor.shijia.utils.pay.WXOrderInfo;

/**
 * 微信支付响应
 */
public class WXPayOrderResponse implements BaseRestResponse {

    WXOrderInfo wxpay;

    public WXOrderInfo getWxpay() {
        return wxpay;
    }
}
