/*
 * Builds the request for the car/repository/brand command, adding the type parameter only when a
 * non-empty type is given.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarBrandRequest extends RestRequest {
    public CarBrandRequest(String type) {
        setCmd("car/repository/brand");
        if (!TextUtils.isEmpty(type)) {
            parameters.put("type", type);
        }
    }
}
