/*
 * Builds the violation list request; this constructor adds no parameters of its own.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class QueryCarViolationInfoRequest extends RestRequest {

	public QueryCarViolationInfoRequest() {
		super();
		setCmd("userdata/car/violation/list");
	}

}
