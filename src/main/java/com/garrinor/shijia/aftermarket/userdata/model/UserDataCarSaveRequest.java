/*
 * Builds the save-car request from brand, model and design ids plus a source, each sent under its
 * own parameter name.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class UserDataCarSaveRequest extends RestRequest {
    public UserDataCarSaveRequest(String brandId, String modelId, String designId, String source) {
        super("userdata/car/save");
        put("brandId", brandId);
        put("modelId", modelId);
        put("designId", designId);
        put("source", source);
    }
}
