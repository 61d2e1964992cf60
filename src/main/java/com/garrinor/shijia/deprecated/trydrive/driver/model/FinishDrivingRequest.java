/*
 * Builds the request to trydrive/carowner/finish, sending the given order id as the orderId
 * parameter.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class FinishDrivingRequest extends RestRequest {
	public FinishDrivingRequest(String orderId) {
		super("trydrive/carowner/finish");
		parameters.put("orderId", orderId);
	}
}
