/*
 * Asks userdata/loadOrder for the user's orders and names OrderListResponse as the class that
 * parses the returned page.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

/**
 * 用户的订单列表，可按 orderType 筛选
 */
public class OrderListRequest extends ListRequest{

	public OrderListRequest(String attachInfo) {
		this(attachInfo, null);
	}

	public OrderListRequest(String attachInfo, String orderType) {
		super("userdata/loadOrder");
		// Each optional argument is sent only when non-null, so new OrderListRequest(x) sends the
		// same parameters as new OrderListRequest(x, null); OrderListResponse.getAttachInfo
		// returns a value of the same name.
		if (attachInfo != null)
			parameters.put("attachInfo", attachInfo);
		if (orderType != null)
			parameters.put("orderType", orderType);
	}
	
	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return OrderListResponse.class;
	}
}
