/*
 * Response body of the token check, giving whether the token is still effective and its invalid
 * time as text, with getters only.
 */
package com.garrinor.shijia.framework.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class CheckTokenResponse implements ResponseBody {

    boolean effective;

    String tokenInvalidTime;

    public boolean isEffective() {
        return effective;
    }

    public String getTokenInvalidTime() {
        return tokenInvalidTime;
    }

}
