/*
 * Request for "identity/register/verify/code/send", asking for a registration verification code
 * for the given mobile phone number.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

public class UserRegSendCodeRequset extends RestRequest {
    public UserRegSendCodeRequset(String mobilePhone) {
        super("identity/register/verify/code/send");
        RestRequest restRequest = new RestRequest("identity/register/verify/code/send");
        parameters.put("mobilePhone", mobilePhone);
    }
}
