/*
 * Request that fetches one order's details on selftour/order/getorder.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourOrderDetailsRequest extends RestRequest {

	public SelfTourOrderDetailsRequest(int orderId) {
		setCmd("selftour/order/getorder");
		// The order id is sent as a String, so 42 becomes "42". The refund request, by contrast,
		// sends the int.
		parameters.put("orderId", String.valueOf(orderId));
	}
}
