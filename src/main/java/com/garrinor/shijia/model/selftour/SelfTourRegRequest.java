/*
 * Copies a filled-in registration from SelfTourRegResult into the parameters of a saveactreg
 * request, then attaches the caller's token. tourReg must not be null, because every value is read
 * from it.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.RestRequest;

public class SelfTourRegRequest extends RestRequest {
	public SelfTourRegRequest(String token, SelfTourRegResult tourReg) {
		this.setCmd("selftour/reg/saveactreg");
		this.parameters.put("actId", tourReg.getActId());
		this.parameters.put("adultCost", tourReg.getAdultCost());
		this.parameters.put("childCost", tourReg.getChildCost());
		// The parameter key keeps the almostCose spelling even though the value comes from
		// getAlmostCost.
		this.parameters.put("almostCose", tourReg.getAlmostCost());
		this.parameters.put("adultNum", tourReg.getAdultNum());
		this.parameters.put("childNum", tourReg.getChildNum());
		this.parameters.put("orderCost", tourReg.getOrderCost());
		this.parameters.put("persons", tourReg.getPersons());
		this.setToken(token);
	}

}
