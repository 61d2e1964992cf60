/*
 * Requests the car model list at car/repository/model, adding type and brandId only when they are
 * given. getListResponseClass tells the list framework to parse replies as BuyCarModelResponse.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.buycar.model.BuyCarModelResponse;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.user.model.CarBrand;

public class CarModelListRequest extends ListRequest {

    public CarModelListRequest(CarBrand carBrand, String carSource) {
        super("car/repository/model");
        if (carSource != null) {
            this.put("type", carSource);
        }
        // A null brand sends no brandId, so the request carries only the optional type filter.
        if (carBrand != null) {
            this.put("brandId", carBrand.getId());
        }
    }

    public Class<? extends ListResponseBody> getListResponseClass() {
        return BuyCarModelResponse.class;
    }
}
