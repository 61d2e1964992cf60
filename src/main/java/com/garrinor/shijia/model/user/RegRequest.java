/*
 * Registration request for "identity/register", sending the user's name, mobile phone, sex, email
 * and verification code.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

public class RegRequest extends RestRequest {
	public RegRequest(String userName, String mobilePhone, String sex, String verifyCode, String email) {
		super("identity/register");
		parameters.put("name", userName);
		parameters.put("mobilePhone", mobilePhone);
		parameters.put("sex", sex);
		// The verification code travels under the "password" key.
		parameters.put("password", verifyCode);
		parameters.put("email", email);
	}
}
