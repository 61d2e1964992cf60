/*
 * Body of the coupon list reply: the coupon items returned through getDatas, plus a residue count
 * carried alongside them.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class CouponListResponse implements ListResponseBody<CouponListItem> {

    int residue;

    public int getResidue() {
        return residue;
    }

    ArrayList<CouponListItem> datas;

    @Override
    public List<CouponListItem> getDatas() {
        // Returns the field as is, so it is null if the reply carried no list.
        return datas;
    }
}
