/*
 * Builds a config/get request that adds the notification info string and the notify flag
 * unconditionally.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class NotifyCarViolationRequest extends RestRequest {

	public NotifyCarViolationRequest(String notifyInfo , boolean notify) {
		super();
		setCmd("config/get");
		parameters.put("configInfo", notifyInfo);
		parameters.put("notify", notify);
	}
	

}
