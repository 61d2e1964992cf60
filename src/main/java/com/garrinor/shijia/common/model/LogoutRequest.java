/*
 * Request to identity/logout carrying no parameters.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class LogoutRequest extends RestRequest {

    public LogoutRequest() {
        super("identity/logout");
    }
}
