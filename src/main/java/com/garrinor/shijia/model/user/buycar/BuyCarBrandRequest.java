/*
 * Builds the request for the "operation/haggle" command, adding the car type and the pick city's
 * id only when each is given.
 */
package com.garrinor.shijia.model.user.buycar;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.IndexCity;

public class BuyCarBrandRequest extends RestRequest {
    public BuyCarBrandRequest(String carType, IndexCity pickCity) {
        super();
        setCmd("operation/haggle");

        // A null or empty type is left out rather than sent as a blank parameter.
        if (!TextUtils.isEmpty(carType))
            parameters.put("type", carType);

        if (pickCity != null)
            parameters.put("cityId", pickCity.getId());
    }
}
