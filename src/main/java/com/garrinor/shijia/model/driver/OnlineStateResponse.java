/*
 * Response body that carries only the online flag.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.ResponseBody;

public class OnlineStateResponse implements ResponseBody {

	boolean isOnline;

	public boolean isOnline() {
		return isOnline;
	}
}
