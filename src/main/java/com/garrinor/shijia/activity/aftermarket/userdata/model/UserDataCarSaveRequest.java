/*
 * Builds the userdata/car/save request that adds a car from brand, model and design ids plus a
 * source value.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.garrinor.shijia.model.base.RestRequest;

public class UserDataCarSaveRequest extends RestRequest {

    public UserDataCarSaveRequest(String brandId, String modelId, String designId, String source) {
        super("userdata/car/save");
        put("brandId", brandId);
        put("modelId", modelId);
        put("designId", designId);
        put("source", source);
    }
}
