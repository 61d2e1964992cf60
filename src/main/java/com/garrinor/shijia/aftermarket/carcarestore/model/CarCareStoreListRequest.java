/*
 * Builds the query for the care-store list endpoint with optional carId, areaId and orderType
 * parameters. CarCareStoreListResponse is named as the class the list is parsed into.
 */
package com.garrinor.shijia.aftermarket.carcarestore.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class CarCareStoreListRequest extends ListRequest {

    public CarCareStoreListRequest(String carId) {
        // Passes empty strings so that neither areaId nor orderType is put; only carId is added.
        this("", "");
        put("carId", carId);
    }

    public CarCareStoreListRequest(String areaId, String orderType) {
	super("userdata/car/store/list");
	// Empty or null values are left out instead of being sent as empty parameters.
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

    /**
     * Unlike setOrderType, this puts the value even when it is empty or null.
     */
    public void setAreaId(String areaId) {
	put("areaId", areaId);
    }

    public String getAreaId() {
	// Reads back whatever was put under "areaId", cast to String.
	return (String) getParameters().get("areaId");
    }

    public String getCarId() {
        return (String) getParameters().get("carId");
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
