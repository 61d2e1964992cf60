/*
 * Response body in which accountType 2 marks a car owner; any other value, including 0, does not.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

public class UserTypeResponse implements ResponseBody {

	int accountType;

	public boolean isCarOwnerType() {
		return accountType==2;
	}
}
