/*
 * Response body that adds an online flag, read through isOnline(), to the driver data inherited
 * from Driver.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.model.Driver;

public class DriverStateResponse extends Driver implements ResponseBody {

	boolean isOnline;

	public boolean isOnline() {
		return isOnline;
	}
}
