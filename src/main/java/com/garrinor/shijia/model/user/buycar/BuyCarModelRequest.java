/*
 * Builds the list request for the "operation/haggle/model" command, filtered by an optional pick
 * city, brand and car type.
 */
package com.garrinor.shijia.model.user.buycar;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.IndexCity;

public class BuyCarModelRequest extends ListRequest {

    /**
     * Tells the ListRequest base to parse reply bodies as BuyCarModelResponse.
     */
    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return BuyCarModelResponse.class;
    }

    public BuyCarModelRequest(IndexCity pickCity, CarBrand brand, String carType) {
        super();
        setCmd("operation/haggle/model");

        // Each filter is added only when given, so a null city or brand, or an empty type, is
        // simply omitted.
        if (pickCity != null)
            parameters.put("cityId", pickCity.getId());

        if (brand != null)
            parameters.put("brandId", brand.getId());

        if (!TextUtils.isEmpty(carType))
            parameters.put("type", carType);
    }
}
