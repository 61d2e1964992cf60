/*
 * Holds one page of orders, together with the hasNextPage flag and the attachInfo string that come
 * back with it.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.NoTypedOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderListResponse implements ListResponseBody<NoTypedOrder>, CacheWriteResponse{

	boolean hasNextPage;
	String attachInfo;
	/**
	 * Starts as an empty list, so getDatas returns an empty list, not null, when the response does
	 * not fill it.
	 */
	ArrayList<NoTypedOrder> items = new ArrayList<NoTypedOrder>();
	
	public boolean isHasNextPage() {
		return hasNextPage;
	}
	public String getAttachInfo() {
		return attachInfo;
	}
	@Override
	public List<NoTypedOrder> getDatas() {
		return items;
	}
}
