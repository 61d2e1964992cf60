/*
 * Request that submits an activity order with the adult and child counts, the activity id and the
 * list of registered persons.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

import java.util.List;

/**
 * 提交活动意向订单
 */
public class SelfTourAddOrderRequest extends RestRequest {
	public SelfTourAddOrderRequest(int actId, int adultNum, int childNum,
			List<RegPersonResult> resultList) {
		setCmd("selftour/reg/saveactreg");
		parameters.put("adultNum", adultNum);
		parameters.put("childNum", childNum);
		parameters.put("actId", actId);
		// The person list is put into the map as given, with no copy and no null check.
		parameters.put("persons", resultList);
	}

}
