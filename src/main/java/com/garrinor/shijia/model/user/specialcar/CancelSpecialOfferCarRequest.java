/*
 * Builds the request that cancels a grab-car activity registration, sending only the activity id
 * under the command path market/activity/grabcar/cancel.
 */
package com.garrinor.shijia.model.user.specialcar;

import com.garrinor.shijia.model.base.RestRequest;

public class CancelSpecialOfferCarRequest extends RestRequest {
	public CancelSpecialOfferCarRequest(String acId) {
		setCmd("market/activity/grabcar/cancel");
		parameters.put("acId", acId);
	}

}
