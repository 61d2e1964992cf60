/*
 * Builds a payorder request carrying the order id and the chosen payment type id, and makes no
 * setToken call here.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourPayRequest extends RestRequest {
	public SelfTourPayRequest(int orderId, int payTypeId) {
		this.setCmd("selftour/order/payorder");
		this.parameters.put("orderId", orderId);
		this.parameters.put("paymentTypeId", payTypeId);
	}
}
