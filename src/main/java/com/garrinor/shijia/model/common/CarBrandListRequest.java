/*
 * Request for command "car/repository/brand", which adds the type parameter only when it is
 * non-null.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class CarBrandListRequest extends RestRequest {

    public CarBrandListRequest(String type) {
        super("car/repository/brand");
        if (type != null) {
            put("type", type);
        }
    }

}
