/*
 * Holds the cancellation reasons as strings. items has no default, so getDatas returns null unless
 * the response fills it.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonResponse implements ListResponseBody<String>, CacheWriteResponse{

	String name;
	ArrayList<String> items;
	@Override
	public List<String> getDatas() {
		return items;
	}

}
