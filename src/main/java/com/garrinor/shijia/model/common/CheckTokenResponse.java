/*
 * Token check result, made of an effectiveness flag and the invalid time, kept as the raw string
 * received.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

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
