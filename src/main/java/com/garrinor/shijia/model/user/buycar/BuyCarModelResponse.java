/*
 * Carries the CarModel list for a model request and is marked with CacheWriteResponse; items
 * starts as an empty list.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.user.trydrive.CarModel;

import java.util.ArrayList;
import java.util.List;

public class BuyCarModelResponse implements ListResponseBody<CarModel>,CacheWriteResponse {
	private List<CarModel> items = new ArrayList<>();

	@Override
	public List<CarModel> getDatas() {
		return items;
	}
}
