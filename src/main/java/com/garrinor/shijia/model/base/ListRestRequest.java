/*
 * Request base whose subclasses must name the list response class paired with them.
 */
package com.garrinor.shijia.model.base;

public abstract class ListRestRequest extends RestRequest {

	public ListRestRequest(String cmd) {
		super(cmd);
	}

	public ListRestRequest() {
	}

	public abstract Class<? extends ListRestResponse> getListResponseClass();

}
