/*
 * Builds the "selftour/act/isinterest" request with actId in the parameters, passing the caller's
 * token through setToken rather than the parameter map.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SelfTourInterestRequest extends RestRequest {

    public SelfTourInterestRequest(String token,int actId){
        setCmd("selftour/act/isinterest");
        parameters.put("actId",actId);
        setToken(token);
    }
}
