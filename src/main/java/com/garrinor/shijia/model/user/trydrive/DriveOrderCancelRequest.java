/*
 * Builds the request that cancels a test-drive order, sending the order id and a cancel reason.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class DriveOrderCancelRequest extends RestRequest {

	public DriveOrderCancelRequest(String orderId, String reason) {
		setCmd("trydrive/order/cancel");
		parameters.put("orderId", orderId);
		parameters.put("reason", reason);
	}

}
