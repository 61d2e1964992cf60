/*
 * Asks for design data tied to a haggle id under "operation/haggleDesign"; cityId is added only
 * when a city is given, while haggleId is always put, even when null.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.model.IndexCity;

public class GetDesignByHaggleRequest extends RestRequest{
    public GetDesignByHaggleRequest(IndexCity city, String haggleId) {
        super("operation/haggleDesign");

        if(city != null) {
            parameters.put("cityId", city.getId());
        }

        parameters.put("haggleId", haggleId);
    }
}
