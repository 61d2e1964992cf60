/*
 * Receives the user's gifts as separate waiting and claimed lists and merges them into one list
 * for display.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class UserGiftsListResponse implements ListResponseBody<GiftCoupon> {

	ArrayList<GiftCoupon> waiting;
	ArrayList<GiftCoupon> claimed;

	public int getWaitingSize() {
		// A missing waiting list counts as zero.
		return waiting == null ? 0 : waiting.size();
	}

	@Override
	public List<GiftCoupon> getDatas() {
		// Builds a new list on each call: waiting coupons first, then claimed ones, which are
		// marked gotten on the shared objects. For example, 2 waiting and 3 claimed give 5 items,
		// the last 3 gotten. Either list may be null.
		ArrayList<GiftCoupon> items = new ArrayList<GiftCoupon>();
		if (waiting != null)
			items.addAll(waiting);
		if (claimed != null) {
			for (GiftCoupon coupon : claimed)	//setGotten(true)
				coupon.setGotten(true);
			items.addAll(claimed);
		}
		return items;
	}

}
