/*
 * Request for the trydrive/carowner/waiting order list; getListResponseClass names
 * NewOrderListResponse as the class its list replies are read into.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class NewOrderListRequest extends ListRequest {

	public NewOrderListRequest() {
		setCmd("trydrive/carowner/waiting");
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return NewOrderListResponse.class;
	}
}
