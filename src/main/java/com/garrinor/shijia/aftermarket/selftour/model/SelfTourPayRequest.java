/*
 * Builds the request that pays a self-tour order, carrying the order id and payment type id as its
 * two parameters.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourPayRequest extends RestRequest {
	
	//orderId,payid
	public SelfTourPayRequest(int orderId, int payTypeId) {
		setCmd("selftour/order/payorder");
		parameters.put("orderId", orderId);
		parameters.put("paymentTypeId", payTypeId);
	}
}
