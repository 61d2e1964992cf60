/*
 * Registration check result: whether the user may register, and the verification code the server
 * returned.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.ResponseBody;

public class UserRegResponse implements ResponseBody {

	boolean canRegister;
	String verifyCode;
	
	public boolean isCanRegister() {
		return canRegister;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

}
