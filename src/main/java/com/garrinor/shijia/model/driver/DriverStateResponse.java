/*
 * Response body that reuses every Driver field and adds the driver's online flag.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.Driver;

public class DriverStateResponse extends Driver implements ResponseBody {

	boolean isOnline;
	public boolean isOnline() {
		return isOnline;
	}
}
