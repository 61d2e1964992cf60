/*
 * Reply to an evaluation, carrying only a coupon amount kept as a string.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.BaseRestResponse;

/**
 * 评价提交响应
 */
public class EvaluateDriverResponse implements BaseRestResponse {

    String couponAmount;

    public String getCouponAmount() {
        return couponAmount;
    }
}
