/*
 * Request for command "car/repository/model". Type and brandId are added only when non-null, and
 * brandId is read from the CarBrand object. List responses are read as BuyCarModelResponse.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.buycar.BuyCarModelResponse;

public class CarModelListRequest extends ListRequest {

    public CarModelListRequest(CarBrand brand, String type) {
        super("car/repository/model");
        if (type != null) {
            put("type", type);
        }
        if (brand != null) {
            put("brandId", brand.getId());
        }
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return BuyCarModelResponse.class;
    }
}
