/*
 * Reply to a driver evaluation, holding only a coupon amount as text.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;

public class EvaluateDriverResponse implements ResponseBody {

    String couponAmount;

    public String getCouponAmount() {
        return couponAmount;
    }
}
