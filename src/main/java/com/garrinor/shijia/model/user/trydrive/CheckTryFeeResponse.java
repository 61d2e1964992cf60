/*
 * Response body holding a single flag that says whether the test-drive fee can be returned.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;

public class CheckTryFeeResponse implements ResponseBody {
	boolean canReturn;

	public boolean isCanReturn() {
		return canReturn;
	}

}
