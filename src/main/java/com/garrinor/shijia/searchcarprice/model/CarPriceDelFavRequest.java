/*
 * Builds a request for the priceinquiry/delfavorite endpoint that sends the given designId.
 */
package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarPriceDelFavRequest extends RestRequest {
	
	public CarPriceDelFavRequest(String designId) {
		super("priceinquiry/delfavorite");
		put("designId", designId);
	}

}
