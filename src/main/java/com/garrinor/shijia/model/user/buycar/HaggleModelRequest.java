/*
 * Builds the "operation/haggle/model" list request, adding cityId and brandId only for the
 * arguments that are non-null.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRestRequest;
import com.garrinor.shijia.model.base.ListRestResponse;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.IndexCity;

public class HaggleModelRequest extends ListRestRequest {
    public HaggleModelRequest(IndexCity city, CarBrand brand) {
        setCmd("operation/haggle/model");
        if (city != null)
            parameters.put("cityId", city.getId());
        if (brand != null)
            parameters.put("brandId", brand.getId());
    }

    /**
     * Names HaggleModelResponse as the class a reply to this list request is read into.
     */
    @Override
    public Class<? extends ListRestResponse> getListResponseClass() {
        return HaggleModelResponse.class;
    }
}
