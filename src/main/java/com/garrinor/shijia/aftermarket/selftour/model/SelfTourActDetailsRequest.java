/*
 * Builds the "selftour/act/getact" request, sending the activity id as the actId parameter.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourActDetailsRequest extends RestRequest {

    public SelfTourActDetailsRequest(int actId) {
        setCmd("selftour/act/getact");
        parameters.put("actId",actId);
    }
    
}
