/*
 * Request for command "car/repository/design"; modelId and type are each added only when non-null,
 * so a null argument simply omits that parameter.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class CarDesignListRequest extends RestRequest {

    public CarDesignListRequest(String modelId, String type) {
        super("car/repository/design");
        if (modelId != null) {
            put("modelId", modelId);
        }
        if (type != null) {
            put("type", type);
        }
    }
}
