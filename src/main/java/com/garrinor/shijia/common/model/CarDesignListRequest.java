/*
 * Request to car/repository/design with optional modelId and type parameters; each one is added
 * only when its argument is non-null.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarDesignListRequest extends RestRequest {

    public CarDesignListRequest(String modelId, String carSource) {
        super("car/repository/design");
        if (modelId != null) {
            this.put("modelId", modelId);
        }
        if (carSource != null) {
            this.put("type", carSource);
        }
    }
}
