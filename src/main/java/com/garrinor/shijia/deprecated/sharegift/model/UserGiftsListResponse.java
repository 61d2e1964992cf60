/*
 * Merges the waiting and claimed coupon lists into one list for the list framework.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class UserGiftsListResponse implements ListResponseBody<GiftCoupon> {
    ArrayList<GiftCoupon> waiting;
    ArrayList<GiftCoupon> claimed;

    public int getWaitingSize() {
        return waiting == null ? 0 : waiting.size();
    }

    @Override
    public List<GiftCoupon> getDatas() {
        // Waiting coupons come first, so getWaitingSize is the index where claimed entries start;
        // a null list counts as empty.
        ArrayList<GiftCoupon> items = new ArrayList<>();
        if (waiting != null)
            items.addAll(waiting);
        if (claimed != null) {
            for (GiftCoupon coupon : claimed) {
                // Marks the claimed coupon objects themselves as gotten on every call.
                coupon.setGotten(true);
            }
            items.addAll(claimed);
        }
        return items;
    }
}
