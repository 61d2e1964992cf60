/*
 * Builds the request that fetches the evaluation tags for a given test-drive order.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class EvaluateColorTagsRequest extends RestRequest {
	public EvaluateColorTagsRequest(String orderId) {
		super("trydrive/evaluate/list");
		parameters.put("orderId", orderId);
	}

}
