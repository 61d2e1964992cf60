/*
 * Request for the identity/register/simple command, sending only the mobile phone number.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class RegisterSimpleRequest extends RestRequest {

	public RegisterSimpleRequest(String mobilePhone) {
		setCmd("identity/register/simple");
		parameters.put("mobilePhone", mobilePhone);
	}

}
