/*
 * List response whose data items are the waiting DriveOrder entries.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.DriveOrder;

import java.util.ArrayList;
import java.util.List;

public class NewOrderListResponse implements ListResponseBody<DriveOrder> {

	/**
	 * The list starts empty, so getDatas returns an empty list rather than null until it is
	 * filled.
	 */
	ArrayList<DriveOrder> waitingPickOrders = new ArrayList<DriveOrder>();
	@Override
	public List<DriveOrder> getDatas() {
		return waitingPickOrders;
	}

}
