/*
 * Builds a request for the priceinquiry/guessfavorites endpoint and adds no parameters of its own.
 */
package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 选车页面必进项
 * 可接受参数：
 * N/A
 */
public class CarPriceHotCarListRequest extends RestRequest {
	
	public CarPriceHotCarListRequest() {
		super("priceinquiry/guessfavorites");
	}

}
