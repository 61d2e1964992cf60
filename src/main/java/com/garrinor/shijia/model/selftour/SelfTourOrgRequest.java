/*
 * Builds a getorg request sending the given orgId as a parameter, authenticated with the caller's
 * token.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourOrgRequest extends RestRequest{
	public SelfTourOrgRequest(String token, String orgId) {
		this.setCmd("selftour/org/getorg");
		this.parameters.put("orgId", orgId);
		this.setToken(token);
	}

}
