/*
 * Asks operation/haggleDesign for the design linked to a haggle id. cityId is added only when a
 * city is given, but haggleId is always put.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.user.IndexCity;

public class GetDesignByHaggleRequest extends RestRequest{
	public GetDesignByHaggleRequest(IndexCity city, String haggleId) {
		super("operation/haggleDesign");
		if (city != null)
			parameters.put("cityId", city.getId());
		parameters.put("haggleId", haggleId);
	}
}
