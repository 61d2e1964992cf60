/*
 * Sends an order's id, identity and contact fields to operation/payCarOrder, and names
 * PayOrderListResponse as the class that parses the returned payment options.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class PayOrderListRequest extends ListRequest{

	public PayOrderListRequest(BuyCarOrder order, Integer paymentTypeId) {
		this.setCmd("operation/payCarOrder");
		// With a null order none of the five order fields are sent; paymentTypeId is put only when
		// it is non-null.
		if (order != null){
			parameters.put("orderId", order.getId());
			parameters.put("idNo", order.getIdNo());	//身份证
			parameters.put("userName", order.getUserName());	//姓名
			parameters.put("phone", order.getPhone());	//手机
			parameters.put("email", order.getEmail());	//邮箱
		}
		if (paymentTypeId != null)
			parameters.put("paymentTypeId", paymentTypeId);
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return PayOrderListResponse.class;
	}

}
