/*
 * One page of matched drivers, with a next-page flag and the attachInfo value. datas starts as an
 * empty list, so getDatas returns an empty list rather than null when no drivers came back.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.Driver;

import java.util.ArrayList;
import java.util.List;

public class ChooseDriverResponse implements ListResponseBody {
	ArrayList<Driver> datas = new ArrayList<Driver>();
	boolean hasNextPage;
	String attachInfo;

	public List<Driver> getDatas() {
		return datas;
	}

	public boolean isHasNextPage() {
		return hasNextPage;
	}

	public String getAttachInfo() {
		return attachInfo;
	}

}
