/*
 * Response body that only reports whether the driver is online, via isOnline().
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class OnlineStateResponse implements ResponseBody {
	boolean isOnline;

	public boolean isOnline() {
		return isOnline;
	}
}
