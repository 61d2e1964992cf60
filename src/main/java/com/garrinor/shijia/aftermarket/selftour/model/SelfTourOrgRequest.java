/*
 * Builds an authenticated request that fetches one organization by id, carrying the token with the
 * orgId parameter.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourOrgRequest extends RestRequest {
    
    public SelfTourOrgRequest(String token, String orgId) {
        setCmd("selftour/org/getorg");
        parameters.put("orgId", orgId);
        setToken(token);
    }
}
