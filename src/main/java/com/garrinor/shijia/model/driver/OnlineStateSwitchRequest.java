/*
 * Request that sets the online status through carowner/modifyOnlineStatus.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;

public class OnlineStateSwitchRequest extends RestRequest {

	public OnlineStateSwitchRequest(boolean isOnline) {
		super("carowner/modifyOnlineStatus");
		// The boolean is autoboxed into the parameters map.
		parameters.put("isOnline", isOnline);
	}


}
