/*
 * Request that fetches one activity's details by its int id.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 活动信息详情
 */
public class SelfTourActDetailsRequest extends RestRequest {

	public SelfTourActDetailsRequest(int actId) {
		setCmd("selftour/act/getact");
		parameters.put("actId", actId);
	}

}
