/*
 * Asks identity/register/verify/code/send to send a verification code, with the phone number as
 * its only parameter, mobilePhone.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class UserRegSendCodeRequset extends RestRequest {
    public UserRegSendCodeRequset(String mobilePhone) {
        super("identity/register/verify/code/send");
        new RestRequest("identity/register/verify/code/send");
        parameters.put("mobilePhone", mobilePhone);
    }
}
