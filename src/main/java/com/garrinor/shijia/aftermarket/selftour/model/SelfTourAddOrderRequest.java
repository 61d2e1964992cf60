/*
 * Builds the "selftour/reg/saveactreg" request, sending actId, adultNum and childNum separately
 * and the whole RegPersonResult list under the single persons parameter.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

import java.util.List;

public class SelfTourAddOrderRequest extends RestRequest {
    public SelfTourAddOrderRequest(int actId,int adultNum,int childNum,List<RegPersonResult>resultList){
        setCmd("selftour/reg/saveactreg");
        parameters.put("adultNum",adultNum);
        parameters.put("childNum",childNum);
        parameters.put("actId",actId);
        parameters.put("persons",resultList);
    }
}
