/*
 * Builds the parameterless request that checks whether the test-drive fee can be returned.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class CheckTryFeeRequest extends RestRequest {
	public CheckTryFeeRequest() {
		setCmd("trydrive/check/return/tryfee");
	}

}
