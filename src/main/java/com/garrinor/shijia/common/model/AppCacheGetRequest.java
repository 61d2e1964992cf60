/*
 * Builds the request whose command is cache/get, set through setCmd, adding no parameters.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class AppCacheGetRequest extends RestRequest {

    public AppCacheGetRequest() {
        setCmd("cache/get");
    }
}
