/*
 * Request that uploads the path strings of a test drive for one order.
 */
package com.garrinor.shijia.model.driver;

import com.garrinor.shijia.model.base.RestRequest;

public class UploadPathRequest extends RestRequest {
	
	public UploadPathRequest(String orderId, String... paths) {
		super("trydrive/carowner/trypath/upload");
		parameters.put("orderId", orderId);
		// Called with no path arguments, paths is an empty array rather than null.
		parameters.put("paths", paths);
	}

	
}
