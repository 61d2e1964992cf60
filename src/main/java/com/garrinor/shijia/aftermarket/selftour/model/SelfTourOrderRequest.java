/*
 * Builds the self-tour order list request, binding its command path to the response class it
 * reports for list results.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class SelfTourOrderRequest extends ListRequest {

	public SelfTourOrderRequest() {
		super("selftour/order/listmyorder");
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return SelfTourOrderResponse.class;
	}

}
