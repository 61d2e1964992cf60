/*
 * One page of coupon query results, holding the datas list of CouponListItem read through
 * ListResponseBody.getDatas, plus a residue count.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class CouponListResponse implements ListResponseBody<CouponListItem> {
    ArrayList<CouponListItem> datas;
    int residue;
    public int getResidue() {
        return residue;
    }

    @Override
    public List<CouponListItem> getDatas() {
        return datas;
    }
}
