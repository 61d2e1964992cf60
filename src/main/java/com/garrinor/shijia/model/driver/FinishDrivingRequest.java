/*
 * Request for the trydrive/carowner/finish command, which finishes the test drive for one order
 * id.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;

public class FinishDrivingRequest extends RestRequest {

	public FinishDrivingRequest(String orderId) {
		super("trydrive/carowner/finish");
		parameters.put("orderId", orderId);
	}
	
}
