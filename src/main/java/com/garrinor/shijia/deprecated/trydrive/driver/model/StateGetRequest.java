/*
 * Parameterless request to the carowner/retrieveOnlineStatus endpoint, built entirely by the base
 * constructor.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class StateGetRequest extends RestRequest {

	public StateGetRequest() {
		super("carowner/retrieveOnlineStatus");
	}

}
