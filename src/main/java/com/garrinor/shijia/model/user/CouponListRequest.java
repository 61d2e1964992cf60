/*
 * List request for the "coupon/query" command whose pages are parsed as CouponListResponse, which
 * ties this list to CouponListItem entries.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class CouponListRequest extends ListRequest {
    public CouponListRequest() {
        super("coupon/query");
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CouponListResponse.class;
    }
}
