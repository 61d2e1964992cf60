/*
 * Requests the coupon/query list command and names CouponListResponse as the class its list body
 * is parsed into.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class CouponListRequest extends ListRequest {

    public CouponListRequest() {
        super("coupon/query");
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CouponListResponse.class;
    }
}
