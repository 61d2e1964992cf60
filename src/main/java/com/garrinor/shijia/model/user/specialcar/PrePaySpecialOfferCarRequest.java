/*
 * Builds the request for the payment signature of a grab-car activity's registration fee, keyed by
 * activity id and payment type.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.RestRequest;

//获取报名费用支付签名
public class PrePaySpecialOfferCarRequest extends RestRequest{
	public PrePaySpecialOfferCarRequest(String acId,Integer paymentTypeId) {
		setCmd("market/activity/grabcar/pay/encode");
		parameters.put("acId",acId);
		// The payment type id is sent as its decimal string, so 2 becomes "2".
		parameters.put("paymentTypeId", ""+paymentTypeId);
	}

}
