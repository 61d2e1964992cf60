/*
 * Reply to a registration check, with read-only access to whether registration is allowed and to a
 * verify code.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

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
