/*
 * Request whose command "cache/get" is set through setCmd, with no parameters.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class AppCacheGetRequest extends RestRequest {
    public AppCacheGetRequest() {
        setCmd("cache/get");
    }
}
