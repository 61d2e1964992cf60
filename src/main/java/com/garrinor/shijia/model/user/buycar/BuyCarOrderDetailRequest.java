/*
 * Asks operation/getCarOrder for one order's details, keyed by the given order id.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;

public class BuyCarOrderDetailRequest extends RestRequest{

	public BuyCarOrderDetailRequest(String orderId) {
		super("operation/getCarOrder");
		parameters.put("orderId", orderId);
	}

}
