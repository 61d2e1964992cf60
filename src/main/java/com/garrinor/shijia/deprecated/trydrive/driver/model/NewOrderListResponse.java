/*
 * List reply holding orders waiting to be picked; getDatas returns the waitingPickOrders list
 * object itself, which starts empty rather than null.
 */
package com.garrinor.shijia.deprecated.trydrive.driver.model;

import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class NewOrderListResponse implements ListResponseBody<DriveOrder> {
	ArrayList<DriveOrder> waitingPickOrders = new ArrayList<DriveOrder>();

	@Override
	public List<DriveOrder> getDatas() {
		return waitingPickOrders;
	}
}
