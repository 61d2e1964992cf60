/*
 * Builds the request for the "operation/haggle" command. It adds type only when it is non-empty
 * and cityId only when a city is given.
 */
package com.garrinor.shijia.buycar.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.model.IndexCity;

public class BuyCarBrandRequest extends RestRequest {
    public BuyCarBrandRequest(String type, IndexCity carCity) {
        setCmd("operation/haggle");
        if (!TextUtils.isEmpty(type))
            parameters.put("type", type);
        if (carCity != null)
            parameters.put("cityId", carCity.getId());
    }
}
