/*
 * Builds the request that fetches a single car activity's details by its activity id.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.RestRequest;

//获取车辆活动信息
public class SpecialOfferCarInfoRequest extends RestRequest{
	public SpecialOfferCarInfoRequest(String acId) {
		setCmd("market/activity/grabcar/info");
		parameters.put("acId", acId);
	}

}
