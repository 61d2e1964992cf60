/*
 * Request for the list of waiting test-drive orders on trydrive/carowner/waiting.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class NewOrderListRequest extends ListRequest {

	public NewOrderListRequest() {
		setCmd("trydrive/carowner/waiting");
	}

	/**
	 * Tells the list request machinery to parse this command's reply as NewOrderListResponse.
	 */
	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return NewOrderListResponse.class;
	}

}
