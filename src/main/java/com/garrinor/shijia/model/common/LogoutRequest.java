/*
 * Request for identity/logout, sent with no parameters.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class LogoutRequest extends RestRequest{
    public LogoutRequest() {
        super("identity/logout");
    }
}
