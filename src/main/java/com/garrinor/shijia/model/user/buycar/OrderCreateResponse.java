/*
 * Carries the id and status string that the server returns for an order.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ResponseBody;

public class OrderCreateResponse implements ResponseBody{

	String id;
	String orderStatus;
	
	public String getId() {
		return id;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	
}
