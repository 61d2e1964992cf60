/*
 * Builds the paged request for test-drive orders, seen either as the user or as the car owner, and
 * parses the results as DriveOrderListResponse.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class DriveOrderListRequest extends ListRequest {
	/**
	 * Values for orderType: 1 lists orders as the user, 2 as the car owner.
	 */
	public static final int OrderType_User = 1;
	public static final int OrderType_CarOwner = 2;

	public DriveOrderListRequest(int orderType, String attachInfo) {
		super("trydrive/order/query");
		parameters.put("orderType", orderType);
		// attachInfo is always sent, including null for the first page.
		parameters.put("attachInfo", attachInfo);
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return DriveOrderListResponse.class;
	}

}
