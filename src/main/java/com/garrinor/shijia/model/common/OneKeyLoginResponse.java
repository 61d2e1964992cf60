/*
 * Reply to the SMS-ticket login check, giving a status and the logged-in user.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

public class OneKeyLoginResponse implements ResponseBody{
    String status;
    User user;

    public boolean isLoginSuc() {
        // Only the status text "1" counts as success; null or any other value is failure.
        return "1".equals(status);
    }

    public User getUser() {
        return user;
    }
}
