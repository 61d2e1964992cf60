/*
 * Builds the "operation/haggle/design" request for one model. The cityId and designId entries are
 * added only when a city or design is given, while modelId is put as passed.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.IndexCity;

public class HaggleDesignRequest extends RestRequest {
    public HaggleDesignRequest(IndexCity city, String modelId, CarDesign design) {
        setCmd("operation/haggle/design");
        if (city != null)
            parameters.put("cityId", city.getId());
        parameters.put("modelId", modelId);
        if (design != null)
            parameters.put("designId", design.getId());
    }
}
