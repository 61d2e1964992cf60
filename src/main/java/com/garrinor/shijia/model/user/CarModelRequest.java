/*
 * Builds the paged request for car models on car/repository/model, adding the price tag id and
 * brand id only for arguments that are non-null, and reads pages into CarModelResponse.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;

public class CarModelRequest extends ListRestRequest {

    public CarModelRequest(IndexLayoutTag layoutTag, CarBrand carBrand) {
        setCmd("car/repository/model");

        if (layoutTag != null) {
            parameters.put("priceTagId", layoutTag.getId());
        }

        if (carBrand != null) {
            parameters.put("brandId", carBrand.getId());
        }
    }

    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return CarModelResponse.class;
    }
}
