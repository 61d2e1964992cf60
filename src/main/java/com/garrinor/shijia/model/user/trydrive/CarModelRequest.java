/*
 * Builds the paged car-model request, optionally filtered by type and brand, and names
 * CarModelResponse as the type for parsing its list.
 */
package com.garrinor.shijia.model.user.trydrive;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.user.CarBrand;

public class CarModelRequest extends ListRequest {
	public CarModelRequest(String type, CarBrand carBrand) {
		setCmd("car/repository/model");
		// A null or empty type is omitted, as is a null brand; sending neither leaves only the
		// command.
		if (!TextUtils.isEmpty(type)) {
			parameters.put("type", type);
		}
		if (carBrand != null) {
			parameters.put("brandId", carBrand.getId());
		}
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return CarModelResponse.class;
	}

}
