/*
 * Request with no parameters that reads the online status.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;

public class StateGetRequest extends RestRequest {

	public StateGetRequest() {
		super("carowner/retrieveOnlineStatus");
	}

}
