/*
 * Builds an operation/haggle/design request from a city, model id and design, adding cityId and
 * designId only when those objects are non-null while modelId is always put.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.IndexCity;

public class BuyCarDesignRequest extends RestRequest {
    public BuyCarDesignRequest(IndexCity city, String modelId, CarDesign design) {
        setCmd("operation/haggle/design");
        if (city != null) {
            parameters.put("cityId", city.getId());
        }
        parameters.put("modelId", modelId);
        if (design != null) {
            parameters.put("designId", design.getId());
        }
    }
}
