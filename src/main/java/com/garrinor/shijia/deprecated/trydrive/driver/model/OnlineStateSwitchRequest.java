/*
 * Request to carowner/modifyOnlineStatus that sends the wanted online state as the boolean
 * isOnline parameter.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class OnlineStateSwitchRequest extends RestRequest {
	public OnlineStateSwitchRequest(boolean isOnline) {
		super("carowner/modifyOnlineStatus");
		parameters.put("isOnline", isOnline);
	}
}
