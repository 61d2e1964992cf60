/*
 * Paged list request for activities on selftour/act/listact, filtered by a type string.
 */
package com.garrinor.shijia.model.selftour;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

/**
 * 车友游（或自游行）活动接口请求
 */
public class SelfTourActRequest extends ListRequest {

	public SelfTourActRequest(String type) {
		setCmd("selftour/act/listact");
		parameters.put("type", type);
	}

	/**
	 * Adds the attachInfo parameter, or overwrites it on a repeated call. SelfTourActResponse
	 * carries a field of the same name.
	 */
	public void setAttachInfo(String attachInfo) {
		parameters.put("attachInfo", attachInfo);
	}


	/**
	 * Tells the list request machinery to parse replies as SelfTourActResponse.
	 */
	@Override
		public Class<? extends ListResponseBody> getListResponseClass() {
			return SelfTourActResponse.class;
	}

}
