/*
 * Response body contract that exposes its items as a typed list.
 */
package com.garrinor.shijia.framework.base.model;

import java.util.List;

public interface ListResponseBody<T> extends ResponseBody {

	List<T> getDatas();
	
}
