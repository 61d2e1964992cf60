/*
 * Builds a request for the priceinquiry/addfavorite endpoint that carries the given designId as a
 * parameter.
 */
package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 选车添加收藏
 * 可接受参数：
 * designId 车款ID
 */
public class CarPriceAddFavRequest extends RestRequest {
	
	public CarPriceAddFavRequest(String designId) {
		super("priceinquiry/addfavorite");
		put("designId", designId);
	}

}
