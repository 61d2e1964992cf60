/*
 * Builds a paged request for the priceinquiry/favorites endpoint and passes along the given
 * attachInfo. It also tells the list framework to parse each reply as CarPriceSearchListResponse.
 */
package com.garrinor.shijia.searchcarprice.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

/**
 * 选车方式浏览。
 * 可接受参数：
 * attachInfo
 */
public class CarPriceSearchListRequest extends ListRequest {
	
	public CarPriceSearchListRequest(String attachInfo) {
		super("priceinquiry/favorites");
		put("attachInfo", attachInfo);
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return CarPriceSearchListResponse.class;
	}

}
