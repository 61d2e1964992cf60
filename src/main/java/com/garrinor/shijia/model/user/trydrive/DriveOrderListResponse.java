/*
 * One page of test-drive orders, with a next-page flag and attachInfo. datas starts empty, so it
 * is never null unless replaced.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.DriveOrder;

import java.util.ArrayList;

public class DriveOrderListResponse implements ListResponseBody<DriveOrder> {
	ArrayList<DriveOrder> datas = new ArrayList<DriveOrder>();
	boolean hasNextPage;
	String attachInfo;

	public ArrayList<DriveOrder> getDatas() {
		return datas;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

}
