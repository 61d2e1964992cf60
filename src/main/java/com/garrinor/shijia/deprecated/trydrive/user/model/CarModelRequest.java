/*
 * Builds the paged request for car/repository/model, optionally filtered by type and brand, and
 * tells the list framework to decode replies as CarModelResponse.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.user.model.CarBrand;

public class CarModelRequest extends ListRequest {
    public CarModelRequest(String type, CarBrand carBrand) {
        setCmd("car/repository/model");
        if (!TextUtils.isEmpty(type)) {
            parameters.put("type", type);
        }
        // Without a brand, the brandId parameter is left out entirely rather than put as null.
        if (carBrand != null) {
            parameters.put("brandId", carBrand.getId());
        }
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CarModelResponse.class;
    }
}
