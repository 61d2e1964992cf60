/*
 * Builds the grab-car registration request, which sends the activity id together with the
 * registrant's name, mobile phone and ID number.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.RestRequest;

public class OrderSpecialCarRequest extends RestRequest {

	/**
	 * Each argument goes into the parameter map under its own key, with no checks, so null or
	 * empty values are passed as given.
	 */
	public OrderSpecialCarRequest(String acId, String name, String mobilePhone,
			String idNO) {
		setCmd("market/activity/grabcar/reg");
		parameters.put("acId", acId);
		parameters.put("name", name);
		parameters.put("mobilePhone", mobilePhone);
		parameters.put("idNO", idNO);
	}

}
