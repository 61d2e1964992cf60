/*
 * Builds the parameters for the store list request on the "userdata/car/store/list" path: optional
 * area, order type and car id. getListResponseClass names CarCareStoreListResponse as the class
 * for its list pages.
 */
package com.garrinor.shijia.activity.aftermarket.carcarestore.model;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class CarCareStoreListRequest extends ListRequest {
    public CarCareStoreListRequest(String carId) {
        // Empty strings are passed on purpose: the other constructor skips empty values, so only
        // carId ends up in the parameters.
        this("", "");
        put("carId", carId);
    }

    public CarCareStoreListRequest(String areaId, String orderType) {
        super("userdata/car/store/list");
        // Null or empty values are left out, so the request omits the parameter instead of sending
        // an empty one.
        if (!TextUtils.isEmpty(areaId)) {
            put("areaId", areaId);
        }
        if (!TextUtils.isEmpty(orderType)) {
            put("orderType", orderType);
        }
    }

    public void setCarId(String carId) {
        put("carId", carId);
    }

    public void setAreaId(String areaId) {
        // Puts the value as given, empty included, unlike setOrderType.
        put("areaId", areaId);
    }

    public String getAreaId() {
        return (String) getParameters().get("areaId");
    }

    public void setOrderType(String orderType) {
        if (!TextUtils.isEmpty(orderType)) {
            put("orderType", orderType);
        }
    }

    public String getOrderType() {
        return (String) getParameters().get("orderType");
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CarCareStoreListResponse.class;
    }
}
