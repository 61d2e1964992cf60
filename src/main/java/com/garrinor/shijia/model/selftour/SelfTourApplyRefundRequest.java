/*
 * Request for a refund on one order, with the id sent as an int.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourApplyRefundRequest extends RestRequest {

	public SelfTourApplyRefundRequest(int orderId) {
		setCmd("selftour/order/applyrefund");
		parameters.put("orderId", orderId);
	}

	

}
