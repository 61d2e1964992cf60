/*
 * Request with no parameters that sends the redpoint/refresh command.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.RestRequest;

public class RedPointRefreshRequest extends RestRequest {

	public RedPointRefreshRequest() {
		super("redpoint/refresh");
	}

}
