/*
 * Requests the user's self-drive tour order list under the listmyorder command and reports
 * SelfTourOrderResponse as its list response class.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

/**自驾游订单*/
public class SelfTourOrderRequest extends ListRequest {

	public SelfTourOrderRequest() {
		super("selftour/order/listmyorder");
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return SelfTourOrderResponse.class;
	}

}
