/*
 * Builds the car organization list request; a null or empty city name leaves out the cityName
 * parameter entirely.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.RestRequest;

public class CarOrganzationListRequest extends RestRequest {
	public CarOrganzationListRequest(String CityName) {
		setCmd("userdata/car/org/list");
		if(!TextUtils.isEmpty(CityName)){
			parameters.put("cityName", CityName);	
		}
	}
}
