/*
 * Request to pick a waiting order through trydrive/carowner/pick.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.common.DriveOrder;

public class PickNewOrderRequest extends RestRequest {

	public PickNewOrderRequest(DriveOrder driveOrder) {
		super("trydrive/carowner/pick");
		// When driveOrder is null, no orderId parameter is added and the command is sent without
		// it.
		if(driveOrder!=null) parameters.put("orderId", driveOrder.getId());
	}

}
