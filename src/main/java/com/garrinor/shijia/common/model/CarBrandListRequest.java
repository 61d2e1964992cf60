/*
 * Request to car/repository/brand; the type parameter is sent only when carSource is non-null.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarBrandListRequest extends RestRequest {

    public CarBrandListRequest(String carSource) {
        super("car/repository/brand");
        if (carSource != null) {
            this.put("type", carSource);
        }
    }
}
