/*
 * Requests car brands, filtered by the price tag's id when a layout tag is given and unfiltered
 * when it is null.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

public class CarBrandRequest extends RestRequest {

    public CarBrandRequest(IndexLayoutTag layoutTag) {
        setCmd("car/repository/brand");

        if (layoutTag != null) {
            parameters.put("priceTagId", layoutTag.getId());
        }
    }
}
