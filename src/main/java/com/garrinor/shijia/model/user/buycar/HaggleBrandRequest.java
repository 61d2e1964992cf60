/*
 * Builds the request for the "operation/haggle" command, adding the city's id as cityId only when
 * a city is given.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.IndexCity;

public class HaggleBrandRequest extends RestRequest {
    public HaggleBrandRequest(IndexCity city) {
        setCmd("operation/haggle");
        if (city != null)
            parameters.put("cityId", city.getId());
    }
}
