/*
 * Holds the couponAmount string returned after an evaluation is submitted.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class EvaluateDriverResponse implements ResponseBody {
    String couponAmount;

    public String getCouponAmount() {
        return couponAmount;
    }
}
