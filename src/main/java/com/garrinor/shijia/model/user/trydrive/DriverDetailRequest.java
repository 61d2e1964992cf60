/*
 * Builds the request that fetches one car owner's details; driverId is sent under the key
 * carOwnerId.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class DriverDetailRequest extends RestRequest {
	public DriverDetailRequest(String driverId) {
		super("identity/carowner/detail");
		parameters.put("carOwnerId", driverId);
	}

}
