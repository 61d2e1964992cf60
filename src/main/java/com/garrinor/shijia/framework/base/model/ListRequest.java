/*
 * Abstract RestRequest whose subclasses must name the ListResponseBody class for their list
 * results.
 */
package com.garrinor.shijia.framework.base.model;

public abstract class ListRequest extends RestRequest {

	public ListRequest(String cmd) {
		super(cmd);
	}

	public ListRequest() {
	}
	
	public abstract Class<? extends ListResponseBody> getListResponseClass();

}
