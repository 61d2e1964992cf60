/*
 * Builds the request that fetches one test-drive order's details by its order id.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class DriveOrderDetailRequest extends RestRequest {
	public DriveOrderDetailRequest(String orderId) {
		super("trydrive/order/detail");
		parameters.put("orderId", orderId);
	}

}
