/*
 * Request that checks interest in an activity. The caller's token is set explicitly along with
 * actId.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourInterestRequest extends RestRequest {

	public SelfTourInterestRequest(String token, int actId) {
		setCmd("selftour/act/isinterest");
		parameters.put("actId",actId);
		setToken(token);
	}

}
