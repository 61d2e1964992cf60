/*
 * Builds the violation history request for one car, adding carId without any null or empty check.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarViolationHistoryRequest extends RestRequest {

	public CarViolationHistoryRequest(String carId) {
		super();
		setCmd("userdata/car/history/violation");
		parameters.put("carId", carId);
	}
	

}
