/*
 * Response to order creation: the full created DriveOrder, plus the count of car owners the order
 * was pushed to.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.DriveOrder;

public class DriveOrderCreateResponse extends DriveOrder implements ResponseBody {
	String pushToCarOwnerAmount;

	public String getPushToCarOwnerAmount() {
		return pushToCarOwnerAmount;
	}

}
