/*
 * Reply to the ticket check, where login succeeds only when status is exactly "1", so a null
 * status counts as failure.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.model.User;

public class OneKeyLoginResponse implements ResponseBody {
    String status;
    User user;
    public boolean isLoginSuc(){
        return "1".equals(status);
    }
    public User getUser() {
        return user;
    }
}
