/*
 * Lists the cancellation reasons for one order through operation/cancelOrder/reason, and names
 * CancelReasonResponse as the class that parses the returned list.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class CancelReasonRequest extends ListRequest {

	public CancelReasonRequest(String orderId) {
		super("operation/cancelOrder/reason");
		put("orderId", orderId);
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return CancelReasonResponse.class;
	}
}
