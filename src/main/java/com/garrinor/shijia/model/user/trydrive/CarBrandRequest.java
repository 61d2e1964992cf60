/*
 * Builds the car-brand list request, adding a type filter only when one is supplied.
 */
package com.garrinor.shijia.model.user.trydrive;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.RestRequest;

public class CarBrandRequest extends RestRequest {

	public CarBrandRequest(String type) {
		setCmd("car/repository/brand");
		// TextUtils.isEmpty treats both null and "" as empty, so either leaves out the type key
		// entirely.
		if (!TextUtils.isEmpty(type)) {
			parameters.put("type", type);
		}
	}
}
