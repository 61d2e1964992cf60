/*
 * Parameterless request that only sets the redpoint/refresh command.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class RedPointRefreshRequest extends RestRequest {
    public RedPointRefreshRequest() {
        super("redpoint/refresh");
    }
}
