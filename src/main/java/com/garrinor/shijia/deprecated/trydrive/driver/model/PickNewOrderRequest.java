/*
 * Request to trydrive/carowner/pick for one order; a null order is accepted and then no orderId
 * parameter is sent.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.RestRequest;

public class PickNewOrderRequest extends RestRequest {
	public PickNewOrderRequest(DriveOrder driveOrder) {
		super("trydrive/carowner/pick");
		if (driveOrder != null) {
			parameters.put("orderId", driveOrder.getId());
		}
	}
}
