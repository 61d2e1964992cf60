/*
 * Builds the identity/register/simple request from a phone number, and the second constructor also
 * sends securityTimestamp and securityCaptcha. Both constructors set the command with setCmd
 * instead of the super constructor.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class RegisterSimpleRequest extends RestRequest {

	public RegisterSimpleRequest(String mobilePhone) {
		setCmd("identity/register/simple");
		parameters.put("mobilePhone", mobilePhone);
	}

    public RegisterSimpleRequest(String mobilePhone,String securityTimestamp,String securityCaptcha) {
        setCmd("identity/register/simple");
        parameters.put("mobilePhone", mobilePhone);
		parameters.put("securityTimestamp", securityTimestamp);
		parameters.put("securityCaptcha", securityCaptcha);
    }

}
